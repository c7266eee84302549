/*
 * Abstract base class with no members, fields or methods.
 */
package app.serialization.cache;

public abstract class SerializerCacheBase {}
