/*
 * Schedules reveal scrolls toward the selected plan card and measures how that card sits against a
 * pinned footer. The apply and schedule entry points do no scrolling themselves; they register
 * global-layout listeners on the scroll view, so the work waits for a layout pass where sizes are
 * known. The peek path also attaches an AnimatorLifecycleObserver to the owner before its
 * listener. Most other functions read laid-out sizes and coordinates and return 0 or false for
 * unmeasured views or out-of-range indexes; one raises bottom padding.
 */
package app.paywall.ui

import timber.log.Timber

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import kotlin.math.roundToInt

internal fun applyHorizontalPlanReveal(
    scrollView: HorizontalScrollView,
    packagesSection: LinearLayout,
    lifecycleOwner: LifecycleOwner,
    selectedIndex: Int,
) {
    // Any negative index returns before a listener is registered; indexes past the last child are
    // not checked here.
    if (selectedIndex < 0) return
    val listener = ViewTreeTimerStarter(
        scrollView = scrollView,
        packagesSection = packagesSection,
        lifecycleOwner = lifecycleOwner,
        selectedIndex = selectedIndex,
    )
    scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

internal fun applyVerticalPlanReveal(
    nestedScroll: NestedScrollView,
    packagesSection: LinearLayout,
    selectedIndex: Int,
    lifecycleOwner: LifecycleOwner,
    targetY: Int = 0,
    delayMs: Long = 300L,
    animated: Boolean = true,
) {
    Timber.tag("VertReveal")
    Timber.d(
        "applyVerticalPlanReveal registered: nestedScroll=%s, selectedIndex=%d, delayMs=%d",
        nestedScroll,
        selectedIndex,
        delayMs,
    )
    val listener = LifecycleTimerListener(
        nestedScroll,
        packagesSection,
        selectedIndex,
        lifecycleOwner,
        targetY,
        delayMs,
        animated,
    )
    nestedScroll.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

internal fun cardBottomObscuresFooterTop(
    cardBottom: Int,
    footerTop: Int,
    bufferPx: Int,
): Boolean {
    // True when the card's bottom reaches into the buffer band above the footer: cardBottom 900,
    // footerTop 1000, bufferPx 120 gives 900 > 880, so true.
    return cardBottom > footerTop - bufferPx
}

internal fun computePeekRestingScrollX(
    scrollView: HorizontalScrollView,
    packagesSection: LinearLayout,
    selectedIndex: Int,
    horizontalScrollMax: Int,
): Int {
    if (packagesSection.childCount == 0) return 0
    if (selectedIndex !in 0 until packagesSection.childCount) return 0
    val card = packagesSection.getChildAt(selectedIndex)
    if (card.width <= 0) return 0
    val viewportW = scrollView.width - scrollView.paddingStart - scrollView.paddingEnd
    if (viewportW <= 0) return 0
    val cardCenterX = card.left + card.width / 2.0 - scrollView.paddingStart
    val viewportCenterX = viewportW / 2.0
    // Example: width 400 with 16 px padding each side gives center 184; a card at left 500, width
    // 200 gives 584, so raw 400, then clamped to horizontalScrollMax.
    val raw = (cardCenterX - viewportCenterX).roundToInt()
    return raw.coerceIn(0, horizontalScrollMax)
}

internal fun ensureScrollRangeForFooterSnap(
    nestedScroll: NestedScrollView,
    footerOverlapPx: Int,
    marginBottomPx: Int,
): Boolean {
    // Returns true only when it actually raised the content's bottom padding; no overlap, no
    // measured viewport or no child means false.
    if (footerOverlapPx <= 0) return false
    val viewportHeight = nestedScroll.height - nestedScroll.paddingTop - nestedScroll.paddingBottom
    if (viewportHeight <= 0) return false
    val content = nestedScroll.getChildAt(0) ?: return false
    val lp = content.layoutParams as? ViewGroup.MarginLayoutParams
    val contentHeight = content.height +
        (lp?.topMargin ?: 0) +
        (lp?.bottomMargin ?: 0)
    val maxScrollRaw = contentHeight - viewportHeight
    val maxScroll = maxScrollRaw.coerceAtLeast(0)
    // Only pads content that cannot scroll at all.
    if (maxScroll > 0) return false
    // Negative margins count as 0, and maxOf never shrinks padding: overlap 60 with margin 16
    // needs 76 px, so a repeat call finds 76 already there and returns false.
    val needed = footerOverlapPx + marginBottomPx.coerceAtLeast(0)

    val newBottomPadding = maxOf(content.paddingBottom, needed)
    if (newBottomPadding <= content.paddingBottom) return false
    content.updatePadding(bottom = newBottomPadding)
    content.requestLayout()
    return true
}

internal fun footerOverlapPx(
    card: View,
    footer: View,
    marginBottomPx: Int,
): Int {
    if (!card.isAttachedToWindow ||
        card.height == 0 ||
        !footer.isAttachedToWindow ||
        footer.height == 0
    ) {
        return 0
    }

    val cardTopRaw = IntArray(2)
    card.getLocationOnScreen(cardTopRaw)
    val cardTopY = cardTopRaw[1]
    val cardBottomY = cardTopY + card.height

    val flTopRaw = IntArray(2)
    footer.getLocationOnScreen(flTopRaw)
    val flTopY = flTopRaw[1]
    // The margin lifts the detection line above the footer: card top 1200, height 300 gives bottom
    // 1500; footer top 1450 with margin 24 gives 1426, so overlap 74.
    val detectorFlTopY = flTopY - marginBottomPx

    return (cardBottomY - detectorFlTopY).coerceAtLeast(0)
}

internal fun isPlanCardBottomObscuredByPinnedFooter(
    packagesSection: LinearLayout,
    selectedIndex: Int,
    footerView: View,
    marginBottomPx: Int = 0,
): Boolean {
    if (selectedIndex !in 0 until packagesSection.childCount) return false
    val card = packagesSection.getChildAt(selectedIndex) ?: return false
    return footerOverlapPx(
        card = card,
        footer = footerView,
        marginBottomPx = marginBottomPx,
    ) > 0
}

internal fun isSelectedPlanCardVisibleAboveFooter(
    nestedScroll: NestedScrollView,
    packagesSection: LinearLayout,
    selectedIndex: Int,
    reservedPx: Int,
): Boolean {
    if (selectedIndex !in 0 until packagesSection.childCount) return false
    val card = packagesSection.getChildAt(selectedIndex) ?: return false
    if (!card.isAttachedToWindow || card.width == 0 || card.height == 0) return false

    val viewportHeight = nestedScroll.height - nestedScroll.paddingTop - nestedScroll.paddingBottom
    if (viewportHeight <= 0) return false

    val cardRectInScrollContent = Rect(0, 0, card.width, card.height)
    // The rect ends up in the scroll view's content coordinates; subtracting scrollY below
    // converts the bottom edge to a viewport position.
    nestedScroll.offsetDescendantRectToMyCoords(card, cardRectInScrollContent)

    val reserved = reservedPx.coerceAtLeast(0)
    val reservedRightY = nestedScroll.paddingTop +
        (viewportHeight - reserved).coerceAtLeast(0)

    // Only the bottom edge is tested. Content bottom 1800 at scrollY 600 is 1200, under the limit
    // 1300 for paddingTop 0, viewport 1500 and reserved 200, so true.
    return cardRectInScrollContent.bottom - nestedScroll.scrollY <= reservedRightY
}

internal fun scheduleThreePlanPackagesScrollPeek(
    scrollView: HorizontalScrollView,
    lifecycleOwner: LifecycleOwner,
    peekEligible: Boolean,
    onScheduled: () -> Unit,
    delayMs: Long = 300L,
    packagesSection: LinearLayout,
    selectedIndex: Int,
) {
    if (!peekEligible) return

    onScheduled()

    // Registered now, before any animator exists; the probe receives it as peekObserver, and an
    // animator assigned to it is cancelled if the owner is destroyed.
    val observer = AnimatorLifecycleObserver(lifecycleOwner)
    lifecycleOwner.lifecycle.addObserver(observer)

    val listener = ViewTreePeekListProbe(
        scrollView = scrollView,
        lifecycleOwner = lifecycleOwner,
        peekObserver = observer,
        packagesSection = packagesSection,
        selectedIndex = selectedIndex,
        delayMs = delayMs,
    )
    scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
