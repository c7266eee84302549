/*
 * Holds one SerializerType, fixed at construction in a final field.
 */
package app.serialization.cache;

import app.serialization.core.SerializerType;

public final class SerializerHolder {
    public final SerializerType serializer;

    public SerializerHolder(SerializerType serializerType) {
        this.serializer = serializerType;
    }
}
