/*
 * Acts as a no-argument function whose result depends on kind and draws on its SerializerOwner.
 * Kinds 0 and 1 read the owner's GenericSerializer, if there is one. Every other kind builds a
 * serializer through SerializerSupport.buildSerializer from the owner's lazySerializers.
 */
package app.serialization.cache;

import app.functions.Function0;
import app.primitives.Lazy;
import app.serial.SerialArgument;
import app.serialization.core.SerializerType;
import java.util.ArrayList;

public final class SerializerLambda implements Function0 {
    public final int kind;
    public final SerializerOwner owner;

    public SerializerLambda(SerializerOwner serializerCache, int i) {
        this.kind = i;
        this.owner = serializerCache;
    }

    // kind 0: child serializers, kind 1: type parameter descriptors, otherwise the built serializer
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                GenericSerializer genericSerializer = this.owner.genericSerializer;
                SerializerType[] childSerializers = genericSerializer != null ? genericSerializer.childSerializers() : null;
                // A missing generic serializer and a null array both give
                // SerializerSupport.EMPTY_SERIALIZERS in place of null.
                return childSerializers == null ? SerializerSupport.EMPTY_SERIALIZERS : childSerializers;
            case 1:
                GenericSerializer genericSerializer2 = this.owner.genericSerializer;
                SerializerType[] typeParametersSerializers = genericSerializer2 != null ? genericSerializer2.typeParametersSerializers() : null;
                ArrayList arrayList = null;
                // With no generic serializer or a null array, the list stays null and
                // describeTypeParameters receives null. Otherwise it gets one descriptor per type
                // parameter, in array order; for example, two parameters give a two-element list.
                if (typeParametersSerializers != null) {
                    arrayList = new ArrayList(typeParametersSerializers.length);
                    for (SerializerType serializerType : typeParametersSerializers) {
                        arrayList.add(serializerType.getDescriptor());
                    }
                }
                return SerializerSupport.describeTypeParameters(arrayList);
            default:
                SerializerOwner serializerCache = this.owner;
                // lazySerializers is read through Lazy.getValue and cast to SerialArgument[]; a
                // value of any other type throws ClassCastException.
                return SerializerSupport.buildSerializer(serializerCache, (SerialArgument[]) ((Lazy) serializerCache.lazySerializers).getValue());
        }
    }
}
