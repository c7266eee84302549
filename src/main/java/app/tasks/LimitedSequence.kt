package app.tasks

class LimitedSequence(
    val sequence: TransformableSequence,
    val count: Int,
    // 0: skips the first [count] items, 1: keeps only the first [count] items
    private val mode: Int,
) : TransformableSequence, CountedSequence {

    init {
        // A negative count would make the skip and take arithmetic meaningless.
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    /**
     * On a take-limited sequence, dropping n gives the slice from n to count, or empty when n ≥
     * count.
     */
    override fun drop(n: Int): TransformableSequence {
        return when (mode) {
            0 -> {
                // Example: dropping 2 from a sequence that skips 3 gives one that skips 5 over the
                // original source.
                val total = count + n
                // On overflow wrap this sequence instead of adding the counts
                if (total < 0) LimitedSequence(this, n, 0) else LimitedSequence(sequence, total, 0)
            }
            else -> if (n >= count) EmptySequence.instance else SlicedSequence(sequence, n, count)
        }
    }

    /**
     * On a take-limited sequence the smaller limit wins; on a skip-limited one this becomes a
     * slice.
     */
    override fun take(n: Int): TransformableSequence {
        return when (mode) {
            0 -> {
                // Example: skip 3 then take 2 is the slice from index 3 up to 5.
                val end = count + n
                // On overflow wrap this sequence instead of slicing the source
                if (end < 0) LimitedSequence(this, n, 1) else SlicedSequence(sequence, count, end)
            }
            else -> if (n >= count) this else LimitedSequence(sequence, n, 1)
        }
    }

    override operator fun iterator(): Iterator<Any?> {
        return when (mode) {
            0 -> SequenceIterator(this)
            else -> SequenceIterator(this, 0)
        }
    }
}
