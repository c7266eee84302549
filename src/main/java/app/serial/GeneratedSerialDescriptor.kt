/*
 * Describes a serializable type as an immutable snapshot of a builder: name, kind, element names,
 * descriptors, annotations, optional flags and type parameters are copied into arrays at
 * construction. Index lookups read those arrays directly, and name lookup goes through a
 * name-to-index map. Equality and the cached hash code are structural, built from serial names and
 * kinds rather than object identity.
 */
package app.serial

import app.billing3.DrawableLoader
import app.serialization.cache.NameProvider
import app.serialization.cache.SerializerSupport

class GeneratedSerialDescriptor(
    private val serialName: String,
    private val kind: DrawableLoader,
    private val elementsCount: Int,
    typeParameters: List<TimerConsumer>,
    builder: SerialDescriptorBuilder
) : TimerConsumer, NameProvider {
    private val annotations: List<Annotation> = builder.annotations
    private val elementNames = HashSet<String>(builder.elementNames.size)
    private val elementNameArray: Array<String> = builder.elementNames.toTypedArray<String>()
    private val elementDescriptors: Array<TimerConsumer> = SerializerSupport.compactArray(builder.elementDescriptors)
    private val elementAnnotations: Array<List<Annotation>> =
        builder.elementAnnotations.toTypedArray<List<Annotation>>()
    private val elementOptional: BooleanArray = builder.elementOptional.toBooleanArray()
    /**
     * Built with associate, so a name that appears twice maps to its later index.
     */
    private val elementIndices: Map<String, Int> =
        elementNameArray.withIndex().associate { it.value to it.index }
    private val typeParameterDescriptors: Array<TimerConsumer> = SerializerSupport.compactArray(typeParameters)

    init {
        elementNames.addAll(elementNameArray)
    }
    /**
     * Computed on first use and reused afterwards, since every field it reads is fixed after
     * construction.
     */
    private val hashCodeLazy: Lazy<Int> = lazy { hashCodeImpl() }

    override fun getNames(): Set<String> = elementNames

    override fun isNullable(): Boolean = false

    // Unknown names map to -3
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    override fun getKind(): DrawableLoader = kind

    override fun getElementsCount(): Int = elementsCount

    /**
     * Matches on serial name, type parameters, element count, and each element descriptor's serial
     * name and kind; element names, annotations and optional flags are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false

        val otherDescriptor: TimerConsumer = other
        if (serialName != otherDescriptor.getSerialName()) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) {
            return false
        }

        if (elementsCount != otherDescriptor.getElementsCount()) return false
        for (i in 0..<elementsCount) {
            if (elementDescriptors[i].getSerialName() != otherDescriptor.getElementDescriptor(i).getSerialName()) return false
            if (elementDescriptors[i].getKind() != otherDescriptor.getElementDescriptor(i).getKind()) return false
        }

        return true
    }

    private fun hashCodeImpl(): Int {
        var result = serialName.hashCode()
        result = 31 * result + typeParameterDescriptors.contentHashCode()

        // Folds element descriptor serial names starting from 1: elements A and B give
        // 31*(31*1+hash(A))+hash(B). Kinds are left out, which still keeps equal descriptors
        // hashing alike.
        val namesHashCode = (0..<elementsCount).fold(1)
        { acc, i -> 31 * acc + getElementDescriptor(i).getSerialName().hashCode() }

        return 31 * result + namesHashCode
    }

    override fun getElementName(index: Int): String = elementNameArray[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getAnnotations(): List<Annotation> = annotations

    override fun getElementDescriptor(index: Int): TimerConsumer = elementDescriptors[index]

    override fun hashCode(): Int = hashCodeLazy.value

    override fun getSerialName(): String = serialName

    override fun isInline(): Boolean = false

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    /**
     * Renders for example User(id: kotlin.Int, name: kotlin.String) from each element name and its
     * descriptor's serial name.
     */
    override fun toString(): String =
        (0..<elementsCount).joinToString(", ", "$serialName(", ")") {
            "${getElementName(it)}: ${getElementDescriptor(it).getSerialName()}"
        }
}
