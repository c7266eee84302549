/*
 * Wraps a function as a lifecycle Observer whose identity is the wrapped function, not the
 * wrapper. Every branch in onChanged, getFunctionDelegate, equals and hashCode does the same work,
 * so [kind] never changes behaviour. Two adapters built around the same function compare equal and
 * hash the same. That lets a freshly made adapter stand for an earlier one wherever observers are
 * looked up by equality.
 */
package app.listeners

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer that forwards to [delegate] and equals any adapter over the same function. */
class ObserverFunctionAdapter(
    val kind: Int,
    val delegate: (Any?) -> Any?,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        when (kind) {
            // Each value is passed through unchanged, and whatever the delegate returns is
            // ignored.
            0 -> delegate.invoke(value)
            1 -> delegate.invoke(value)
            2 -> delegate.invoke(value)
            3 -> delegate.invoke(value)
            4 -> delegate.invoke(value)
            else -> delegate.invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> delegate
            1 -> delegate
            2 -> delegate
            3 -> delegate
            4 -> delegate
            else -> delegate
        }
    }

    override fun equals(other: Any?): Boolean = when (kind) {
        // Equality ignores kind and class: any Observer that is also a FunctionAdapter with an
        // equal delegate matches, including one with a different kind.
        0 -> other is Observer<*> && other is FunctionAdapter &&
                (delegate == other.getFunctionDelegate())

        1 -> other is Observer<*> && other is FunctionAdapter &&
                (delegate == other.getFunctionDelegate())

        2 -> other is Observer<*> && other is FunctionAdapter &&
                (delegate == other.getFunctionDelegate())

        3 -> other is Observer<*> && other is FunctionAdapter &&
                (delegate == other.getFunctionDelegate())

        4 -> other is Observer<*> && other is FunctionAdapter &&
                (delegate == other.getFunctionDelegate())

        else -> other is Observer<*> && other is FunctionAdapter &&
                (delegate == other.getFunctionDelegate())
    }

    override fun hashCode(): Int = when (kind) {
        // Hashing only the delegate keeps hashCode in line with equals, since equal adapters
        // always share a delegate.
        0 -> delegate.hashCode()
        1 -> delegate.hashCode()
        2 -> delegate.hashCode()
        3 -> delegate.hashCode()
        4 -> delegate.hashCode()
        else -> delegate.hashCode()
    }
}
