/*
 * Waits delayMs, jumps the scroll view to x = 0, then starts the set; cancellation during the wait
 * skips both.
 */
package app.paywall.ui

import android.animation.AnimatorSet
import android.widget.HorizontalScrollView
import kotlinx.coroutines.delay

internal suspend fun HorizontalScrollStartJob(
    delayMs: Long,
    scrollView: HorizontalScrollView,
    animatorSet: AnimatorSet,
) {
    delay(delayMs)
    scrollView.scrollTo(0, 0)
    animatorSet.start()
}
