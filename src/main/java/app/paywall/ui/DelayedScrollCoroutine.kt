package app.paywall.ui

import android.widget.HorizontalScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay

/**
 * Waits 300 ms, then smooth-scrolls to [targetScrollX] only if the scroll view is still
 * attached and the lifecycle is at least STARTED.
 */
suspend fun scrollAfterDelay(
    scrollView: HorizontalScrollView,
    lifecycleOwner: LifecycleOwner,
    targetScrollX: Int
) {
    // The checks run after the delay because the view may be detached or the screen stopped while
    // waiting.
    delay(300L)
    if (!scrollView.isAttachedToWindow) return
    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
    // Vertical offset is 0 because HorizontalScrollView only scrolls on the x axis.
    scrollView.smoothScrollTo(targetScrollX, 0)
}
