/*
 * Serializer for a polymorphic base class whose descriptor is built lazily by DescriptorFactory
 * and whose toString names the base class.
 */
package serial.descriptors

import descriptors.SerialDescriptor
import factories.DescriptorFactory
import kotlin.reflect.KClass
import serializers.PolymorphicSerializerBase

class ContextSerializer(override val baseClass: KClass<*>
) : PolymorphicSerializerBase() {

    /**
     * With PUBLICATION mode, concurrent first readers may each run the factory, but all of them
     * see the first stored result.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorFactory(this, 15))

    override fun toString(): String {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
    }
}
