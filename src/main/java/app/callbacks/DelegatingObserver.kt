/*
 * Adapts one of several single-argument function types to an androidx Observer, using an integer
 * kind fixed at construction. onChanged casts the stored delegate to the type for that kind and
 * invokes it with the value. getFunctionDelegate returns the same delegate. Equality and hashing
 * look only at the delegate, so a new wrapper around the same function matches an existing one
 * whatever its kind.
 */
package app.callbacks

import androidx.compose.runtime.u2_2
import androidx.lifecycle.Observer
import app.tools.DistanceCallback
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to the callback selected by kind.
class DelegatingObserver : Observer<Any?>, FunctionAdapter {

    val kind: Int
    val delegate: Function1<*, *>

    /**
     * kind selects the cast in every method. Any value other than 0 to 3 takes the same branch as
     * 4.
     */
    constructor(kind: Int, delegate: Function1<*, *>) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun getFunctionDelegate(): Function<*> =
        when (kind) {
            // A delegate whose runtime type does not match its kind throws ClassCastException here
            // and in onChanged.
            0 -> delegate as CountdownManager
            1 -> delegate as TimezoneMapCoroutine
            2 -> delegate as OxygenLevelCallback
            3 -> delegate as DistanceCallback
            4 -> delegate as u2_2
            else -> delegate as u2_2
        }

    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> (delegate as CountdownManager).invoke(p0)
            1 -> (delegate as TimezoneMapCoroutine).invoke(p0)
            2 -> (delegate as OxygenLevelCallback).invoke(p0)
            3 -> (delegate as DistanceCallback).invoke(p0)
            4 -> (delegate as u2_2).invoke(p0)
            else -> (delegate as u2_2).invoke(p0)
        }
    }

    override fun equals(other: Any?): Boolean =
        when (kind) {
            // other must be both an Observer and a FunctionAdapter. Every branch compares the same
            // way, so kind plays no part in equality.
            0 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            1 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            2 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            3 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            4 -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
            else -> other is Observer<*> && other is FunctionAdapter && delegate == other.getFunctionDelegate()
        }

    override fun hashCode(): Int =
        when (kind) {
            // The hash depends only on delegate, which keeps it consistent with equals.
            0 -> delegate.hashCode()
            1 -> delegate.hashCode()
            2 -> delegate.hashCode()
            3 -> delegate.hashCode()
            4 -> delegate.hashCode()
            else -> delegate.hashCode()
        }
}
