/*
 * Abstract subtype of GalleryBinder that adds no members of its own.
 */
package adapters;

public abstract class GalleryBinderBase extends GalleryBinder {}
