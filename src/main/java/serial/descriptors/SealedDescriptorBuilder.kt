/*
 * Fills the descriptors of a sealed serializer at two levels: index 0 builds the outer type/value
 * pair, and index 1 fills the nested value descriptor.
 */
package serial.descriptors

import builders.DescriptorBuilders
import descriptors.DescriptorBuilder
import descriptors.SerialDescriptor
import descriptors.SerialKinds
import serializers.StringSerializer

class SealedDescriptorBuilder(
    val owner: SealedSerializer,
    val index: Int
) : (DescriptorBuilder) -> Unit {

    override fun invoke(builder: DescriptorBuilder) {
        // The value element is a contextual descriptor built by a second builder with index 1, so
        // its elements come from the owner's serializer map.
        if (index == 0) {
            builder.element("type", StringSerializer.descriptor)
            builder.element("value",
                DescriptorBuilders.buildSerialDescriptor(
                    "kotlinx.serialization.Sealed<" + owner.baseClass.simpleName + ">",
                    SerialKinds.CONTEXTUAL,
                    arrayOf<SerialDescriptor>(),
                    SealedDescriptorBuilder(owner, 1)
                )
            )
            // The class annotations are stored as the descriptor's annotations.
            builder.annotations = owner.classAnnotations
            return
        }
        // Any index other than 0 adds one element per registered serial name, in the map's
        // iteration order, each using that subclass serializer's descriptor.
        owner.serializersByName.entries.forEach { element ->
            builder.element(element.key, element.value.descriptor)
        }
    }
}
