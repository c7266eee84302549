/*
 * Represents a coroutine context of two or more elements as a left-leaning chain: element holds
 * the newest entry and left holds everything before it, ending in a non-combined context. Lookups,
 * size and equality walk this chain in a loop rather than by recursion. fold recurses into left
 * first, so elements are visited from oldest to newest. minusKey and plus return new chains and
 * reuse existing nodes where nothing changes.
 */
package coroutines

import functions.SuspendFunction2
import ek.DefinitionFunction

import java.io.Serializable

class CombinedContext(
    val element: TimerConsumer,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun <R> fold(initial: R, operation: SuspendFunction2<R, TimerConsumer, R>): R =
        operation(left.fold(initial, operation), element)

    override fun <E : TimerConsumer> get(key: TimerTick): E? {
        var cur = this
        while (true) {
            // The newest element is checked first, so a key is found in the nearest node from the
            // right.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun minusKey(key: TimerTick): CoroutineContext {
        // A match on element drops just that node by returning left. Otherwise the removal is
        // pushed into left, and this node is reused unchanged when left comes back as the same
        // object.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Folds the given context's elements onto this one
    override fun plus(context: CoroutineContext): CoroutineContext {
        if (context === EmptyCoroutineContext) return this
        return context.fold<CoroutineContext>(this, DefinitionFunction(4))
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal size, plus every element of this being found in other under its key, means both
        // contexts hold the same elements regardless of order.
        if (other !is CombinedContext || other.size() != size()) return false
        var cur = this
        while (true) {
            if (!other.contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return other.contains(next as TimerConsumer)
            }
        }
    }

    private fun contains(element: TimerConsumer): Boolean = get(element.key) == element

    private fun size(): Int {
        var cur = this
        // Counting starts at 2 for this element and the final leaf, so Combined(c, Combined(b, a))
        // steps once and returns 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun toString(): String {
        val result = fold("", DefinitionFunction(3))
        return "[$result]"
    }

}
