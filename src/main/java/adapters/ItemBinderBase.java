/*
 * Abstract subtype of ItemBinder that adds no members of its own.
 */
package adapters;

public abstract class ItemBinderBase extends ItemBinder {}
