/*
 * Each listener unregisters as soon as the lifecycle is destroyed and waits while the card or
 * scroller is still unmeasured. It unregisters before scrolling, so layouts caused by its own
 * scroll do not run it again. The horizontal listeners clamp positions with the helper below, and
 * the peek listener stores its animator on the shared AnimatorLifecycleObserver.
 */
package app.paywall.ui

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

// The one-shot layout listeners of the plan reveals (PlanRevealKt): each waits for the first layout
// in which the selected card is measured, removes itself, then scrolls that card into view.

private fun LifecycleOwner.isGone() = lifecycle.currentState == Lifecycle.State.DESTROYED

/**
 * Returns the largest scrollX the row allows: the content width minus the padded viewport, never
 * negative. For example, a 1000 px row in a 400 px scroller with 20 px padding on each side gives
 * 1000 − 360 = 640, and a row narrower than the viewport gives 0.
 */
private fun horizontalScrollMax(scrollView: HorizontalScrollView, packagesSection: LinearLayout): Int =
    (packagesSection.width - (scrollView.width - scrollView.paddingStart - scrollView.paddingEnd)).coerceAtLeast(0)

/** Horizontal plans: centres the selected card in the row's viewport. */
internal class ViewTreeTimerStarter(
    private val scrollView: HorizontalScrollView,
    private val packagesSection: LinearLayout,
    private val lifecycleOwner: LifecycleOwner,
    private val selectedIndex: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // A destroyed owner gets no scroll, but the listener still removes itself so the view tree
        // does not keep holding it.
        if (lifecycleOwner.isGone()) {
            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        // If there is no child at the index yet, the listener stays registered and tries again on
        // a later layout.
        val card = packagesSection.getChildAt(selectedIndex) ?: return
        // A zero width means the views are not measured yet, and a scroll computed now would start
        // from zeros.
        if (card.width <= 0 || scrollView.width <= 0) return
        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val x = computePeekRestingScrollX(scrollView, packagesSection, selectedIndex, horizontalScrollMax(scrollView, packagesSection))
        scrollView.smoothScrollTo(x, 0)
    }
}

/** Vertical plans: after [delayMs], scrolls down until the selected card's bottom is in view (at least to [targetY]). */
internal class LifecycleTimerListener(
    private val nestedScroll: NestedScrollView,
    private val packagesSection: LinearLayout,
    private val selectedIndex: Int,
    private val lifecycleOwner: LifecycleOwner,
    private val targetY: Int,
    private val delayMs: Long,
    private val animated: Boolean,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (lifecycleOwner.isGone()) {
            nestedScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        val card = packagesSection.getChildAt(selectedIndex) ?: return
        if (card.height <= 0 || nestedScroll.height <= 0) return
        nestedScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
        nestedScroll.postDelayed({
            // By the time the delay ends, the screen may be gone or the card detached; either case
            // cancels the scroll.
            if (lifecycleOwner.isGone() || !card.isAttachedToWindow) return@postDelayed
            val rect = Rect(0, 0, card.width, card.height)
            nestedScroll.offsetDescendantRectToMyCoords(card, rect)
            val viewport = nestedScroll.height - nestedScroll.paddingTop - nestedScroll.paddingBottom
            // Scrolls so the card's bottom meets the viewport's bottom, but at least to targetY.
            // For example, with bottom 1500, viewport 800 and targetY 500, y = max(700, 500) =
            // 700.
            val y = maxOf(rect.bottom - viewport, targetY).coerceAtLeast(0)
            // Only scrolls downward: if the user is already at or past y, nothing moves.
            if (y <= nestedScroll.scrollY) return@postDelayed
            if (animated) nestedScroll.smoothScrollTo(0, y) else nestedScroll.scrollTo(0, y)
        }, delayMs)
    }
}

/** Three horizontal plans: after [delayMs], the row peeks past the selected card and settles on it. */
internal class ViewTreePeekListProbe(
    private val scrollView: HorizontalScrollView,
    private val lifecycleOwner: LifecycleOwner,
    private val peekObserver: AnimatorLifecycleObserver,
    private val packagesSection: LinearLayout,
    private val selectedIndex: Int,
    private val delayMs: Long,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (lifecycleOwner.isGone()) {
            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        val card = packagesSection.getChildAt(selectedIndex) ?: return
        if (card.width <= 0 || scrollView.width <= 0) return
        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        scrollView.postDelayed({
            if (lifecycleOwner.isGone()) return@postDelayed
            val max = horizontalScrollMax(scrollView, packagesSection)
            val rest = computePeekRestingScrollX(scrollView, packagesSection, selectedIndex, max)
            // The peek goes a third of a card past the resting position, within the scroll range.
            val peek = (rest + card.width / 3).coerceAtMost(max)
            // The animator is stored on peekObserver rather than held locally. Its values run from
            // the current scrollX to the peek and then to rest; for example, 0 → 380 → 300 for a
            // 240 px card resting at 300.
            peekObserver.animator = ValueAnimator.ofInt(scrollView.scrollX, peek, rest).apply {
                duration = 700L
                addUpdateListener { scrollView.scrollTo(it.animatedValue as Int, 0) }
                start()
            }
        }, delayMs)
    }
}
