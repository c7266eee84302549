/*
 * Iterates lazily in one of three ways chosen by constructor: skipping a LimitedSequence's first
 * count items, stopping after its first count items, or pairing each item of a plain iterator with
 * a running index. One counter field serves all three modes.
 */
package app.tasks

import app.collections.IndexedItem
import app.coroutines.CollectionUtils

class SequenceIterator : MutableIterator<Any?> {

    // 0: skips the first items, 1: stops after a number of items, 2: pairs each item with its index
    private val mode: Int
    private lateinit var iterator: Iterator<Any?>

    // Items left to skip, items left to return, or the next index, depending on the mode
    private var drop: Int = 0

    constructor(iterator: Iterator<Any?>) {
        mode = 2
        this.iterator = iterator
    }

    constructor(sequence: LimitedSequence, marker: Byte) {
        mode = 1
        drop = sequence.count
        iterator = sequence.sequence.iterator()
    }

    constructor(sequence: LimitedSequence) {
        mode = 0
        iterator = sequence.sequence.iterator()
        drop = sequence.count
    }

    override fun hasNext(): Boolean {
        return when (mode) {
            0 -> {
                // Skipping waits for the first hasNext or next call and stops early if the source
                // runs out, so dropping 5 from 3 items yields nothing.
                while (drop > 0 && iterator.hasNext()) {
                    iterator.next()
                    drop--
                }
                iterator.hasNext()
            }
            1 -> drop > 0 && iterator.hasNext()
            else -> iterator.hasNext()
        }
    }

    override fun next(): Any? {
        return when (mode) {
            0 -> {
                while (drop > 0 && iterator.hasNext()) {
                    iterator.next()
                    drop--
                }
                iterator.next()
            }
            1 -> {
                // Each call spends one unit of the remaining count, so a count of 2 lets exactly
                // two calls through.
                if (drop == 0) throw NoSuchElementException()
                drop--
                iterator.next()
            }
            else -> {
                val index = drop
                drop = index + 1
                // The index is checked after being stored, so wrapping past Int.MAX_VALUE into a
                // negative value is caught.
                if (index < 0) CollectionUtils.throwIndexOverflow()
                IndexedItem(index, iterator.next())
            }
        }
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
