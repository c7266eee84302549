package app.imagesize

/** A [SizeResolver] that returns [size] as the image's size. */
internal class ConstantSizeResolver(
    val size: Size2,
) : SizeResolver {

    override suspend fun size(): Size2 = size

    override fun equals(other: Any?): Boolean {
        // Equality follows the wrapped size alone, matching hashCode, so two resolvers with equal
        // sizes count as the same.
        return this === other || other is ConstantSizeResolver && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
