/*
 * Abstract subtype of ItemBinder2 that adds no members of its own.
 */
package adapters;

public abstract class ItemBinderBase2 extends ItemBinder2 {}
