/*
 * A SerializerType that also supplies arrays of child and type-parameter serializers.
 */
package app.serialization.cache;

import app.serialization.core.SerializerType;

public interface GenericSerializer extends SerializerType {
    SerializerType[] childSerializers();
    SerializerType[] typeParametersSerializers();
}
