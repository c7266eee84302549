/*
 * Holds one tracked value of type T and the listeners interested in it. setState records a changed
 * value under the lock and posts a copy of the listeners, with this tracker, to the main-thread
 * poster. Subclasses supply the initial value and start or stop the tracking.
 */
package app.constraints

import android.content.Context
import app.dispatch2.TaskRunnable
import app.mainthread.MainThreadDispatcher

abstract class BaseConstraintTracker<T>(
    context: Context,
    @JvmField val taskExecutor: MainThreadDispatcher,
) {
    @JvmField
    val appContext: Context = context.applicationContext

    @JvmField
    val lock: Any = Any()

    @JvmField
    val listeners: LinkedHashSet<Any?> = LinkedHashSet()

    @JvmField
    var currentState: T? = null

    abstract fun getInitialState(): T

    abstract fun startTracking()

    abstract fun stopTracking()

    public fun setState(state: T) {
        synchronized(lock) {
            val old = currentState
            // A null current state always counts as a change, so the first setState always posts.
            // A value equal to the current one posts nothing.
            if (old == null || old != state) {
                currentState = state
                // The copy is taken while the lock is held, so later changes to listeners do not
                // alter the task already posted.
                val snapshot = listeners.toList()
                taskExecutor.mainPoster.execute(TaskRunnable(22, snapshot, this))
            }
        }
    }
}
