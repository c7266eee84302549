/*
 * Runs one deferred task on the caller's thread, chosen by kind, with target and argument cast to
 * the types that kind needs. An unknown kind throws.
 */
package app.dispatch2

import android.view.View
import app.paywall.ui.fadeInPaywallView
import app.paywall5.PaywallFragment as PaywallContentFragment
import java.util.concurrent.CountDownLatch

/** Runs one of several deferred tasks, selected by [kind], on [target] with [argument]. */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            10 -> {
                val task = target as Runnable
                val latch = argument as CountDownLatch
                // The latch is counted down in finally, so a thread waiting on it is released even
                // if the task throws.
                try {
                    task.run()
                } finally {
                    latch.countDown()
                }
            }
            13 -> {
                val fragment = target as PaywallContentFragment<*>
                val view = argument as View
                // Skips the fade if the fragment is detached, its binding is cleared or the view
                // has left the window, since the task may run after any of these.
                if (fragment.isAdded && fragment._binding != null && view.isAttachedToWindow) {
                    view.visibility = View.VISIBLE
                    // Starting from alpha 0 makes the 220 ms fade run from fully transparent, even
                    // if the view was partly visible before.
                    view.alpha = 0.0f
                    fadeInPaywallView(view, 220L)
                }
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?
                callback.invoke(argument as List<*>)
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(argument)
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
