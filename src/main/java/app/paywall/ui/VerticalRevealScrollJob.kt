/*
 * Waits delayMs, then smooth-scrolls the nested scroll view to targetY only if it is still
 * attached and the owner is at least STARTED; a failed check logs why and returns.
 */
package app.paywall.ui

import timber.log.Timber

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay

internal suspend fun VerticalRevealScrollJob(
    delayMs: Long,
    nestedScroll: NestedScrollView,
    lifecycleOwner: LifecycleOwner,
    targetY: Int,
) {
    delay(delayMs)
    if (!nestedScroll.isAttachedToWindow) {
        // Timber.tag covers only the next log call, so each log sets it again.
        Timber.tag("VertReveal")
        Timber.d("scroll cancelled: nestedScroll detached")
        return
    }
    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        Timber.tag("VertReveal")
        Timber.d("scroll cancelled: lifecycle below STARTED")
        return
    }
    Timber.tag("VertReveal")
    Timber.d("smoothScrollTo(0, %d)", targetY)
    nestedScroll.smoothScrollTo(0, targetY)
}
