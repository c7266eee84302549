/*
 * Serves two lazy sequences with one class. In filtering mode it pulls items from the wrapped
 * sequence until one passes the predicate test. In flattening mode it turns each source item into
 * an inner iterator and drains those iterators in order. Look-ahead is cached in nextItem and
 * state, so hasNext can be called repeatedly before next without consuming extra items.
 */
package app.tasks

class FilteringIterator : MutableIterator<Any?> {

    // 0: filters a FilteredSequence, 1: flattens a TransformedSequence
    private val mode: Int

    // Filtering: -1 for unknown, 0 for done, 1 for item ready.
    // Flattening: 0 for unknown, 1 for item ready, 2 for done.
    private var state: Int

    // Filtering: the next matching item. Flattening: the current inner iterator.
    private var nextItem: Any? = null

    private val sequence: TransformableSequence
    private val iterator: Iterator<Any?>

    constructor(sequence: FilteredSequence) {
        mode = 0
        this.sequence = sequence
        iterator = sequence.sequence.iterator()
        state = -1
    }

    constructor(sequence: TransformedSequence) {
        mode = 1
        this.sequence = sequence
        iterator = (sequence.source as TransformableSequence).iterator()
        state = 0
    }

    /**
     * Consumes source items until one matches, so skipped items are never seen again; on
     * exhaustion state becomes 0 and later calls return false without touching the source.
     */
    private fun computeNext() {
        val iterator = iterator
        val sequence = sequence as FilteredSequence
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (sequence.predicate(item) == sequence.sendWhen) {
                nextItem = item
                state = 1
                return
            }
        }
        state = 0
    }

    private fun ensureItemIterator(): Boolean {
        val sequence = sequence as TransformedSequence
        val current = nextItem as Iterator<*>?
        if (current != null && current.hasNext()) {
            state = 1
            return true
        }
        // Items whose inner iterator is empty are skipped here, so a state of 1 always means
        // nextItem holds an iterator with an item left.
        while (iterator.hasNext()) {
            val item = iterator.next()
            val itemIterator = IteratorOfSequence.instance.invoke(sequence.transformer(item)) as Iterator<*>
            if (itemIterator.hasNext()) {
                nextItem = itemIterator
                state = 1
                return true
            }
        }
        state = 2
        nextItem = null
        return false
    }

    override fun hasNext(): Boolean {
        return when (mode) {
            0 -> {
                if (state == -1) computeNext()
                state == 1
            }
            else -> when (state) {
                1 -> true
                2 -> false
                else -> ensureItemIterator()
            }
        }
    }

    override fun next(): Any? {
        return when (mode) {
            0 -> {
                if (state == -1) computeNext()
                if (state == 0) throw NoSuchElementException()

                val result = nextItem
                nextItem = null
                // Clearing the cache and returning to -1 forces the next call to search again.
                state = -1
                result
            }
            else -> {
                if (state == 2) throw NoSuchElementException()
                if (state == 0 && !ensureItemIterator()) throw NoSuchElementException()
                // Resetting to 0 makes the next call recheck the current inner iterator before
                // moving on to another source item.
                state = 0
                (nextItem as Iterator<*>).next()
            }
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
