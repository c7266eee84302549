/*
 * Holds a source and a transformer and picks the iterator type by mode: flattening, mapping, or
 * generating from an initial value.
 */
package app.tasks

class TransformedSequence : TransformableSequence {

    // 0: flattens the transformed items, 1: maps each item, 2: generates items from an initial value
    private val mode: Int
    val source: Any
    val transformer: (Any?) -> Any?

    constructor(sequence: TransformableSequence, transformer: (Any?) -> Any?, mode: Int) {
        this.mode = mode
        source = sequence
        this.transformer = transformer
    }

    /**
     * Here source holds a function, not a sequence, and mode is fixed at 2, so iterator always
     * hands this object to FlatteningIterator.
     */
    constructor(initialValue: () -> Any?, nextValue: (Any?) -> Any?) {
        mode = 2
        source = initialValue
        transformer = nextValue
    }

    override operator fun iterator(): Iterator<Any?> {
        return when (mode) {
            0 -> FilteringIterator(this)
            1 -> TransformingIterator(this)
            else -> FlatteningIterator(this)
        }
    }
}
