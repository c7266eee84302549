/*
 * Lazily yields the wrapped sequence's items whose predicate result equals sendWhen.
 */
package app.tasks

class FilteredSequence(
    val sequence: TransformableSequence,
    val sendWhen: Boolean,
    val predicate: (Any?) -> Boolean,
) : TransformableSequence {

    override fun iterator(): Iterator<Any?> = FilteringIterator(this)
}
