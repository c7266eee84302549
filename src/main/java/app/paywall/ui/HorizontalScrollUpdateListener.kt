/*
 * Moves a horizontal scroll view to each frame's animated x offset, doing nothing on frames where
 * the view is detached.
 */
package app.paywall.ui

import android.animation.ValueAnimator
import android.widget.HorizontalScrollView

internal class HorizontalScrollUpdateListener(
    private val scrollView: HorizontalScrollView,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                if (scrollView.isAttachedToWindow) {
                    // animatedValue is cast to Int, so the animator must produce int values or
                    // this throws ClassCastException.
                    scrollView.scrollTo(animation.animatedValue as Int, 0)
                }
            }
            else -> {
                if (scrollView.isAttachedToWindow) {
                    scrollView.scrollTo(animation.animatedValue as Int, 0)
                }
            }
        }
    }
}
