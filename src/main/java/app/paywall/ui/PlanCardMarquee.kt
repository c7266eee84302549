/*
 * When enabled and the per-month line is visible, turns it into a single line that scrolls
 * endlessly while the card is selected.
 */
package app.paywall.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.ui.binding.PricingCardBinding

/**
 * 启用时把可见的每月行设为单行跑马灯。
 */
internal fun PricingCardBinding.applyHorizontalTvPerMonthMarqueeIfNeeded(
    enabled: Boolean,
    isSelected: Boolean
) {
    if (!enabled) return
    val tv: TextView = tvPerMonth
    if (tv.visibility != View.VISIBLE) return
    tv.maxLines = 1
    tv.isSingleLine = true
    tv.ellipsize = TextUtils.TruncateAt.MARQUEE
    tv.setHorizontallyScrolling(true)
    tv.marqueeRepeatLimit = -1
    tv.isSelected = isSelected
    // The selection is applied again after layout, but only if the label is still on screen.
    tv.post {
        if (tv.isShown) {
            tv.isSelected = isSelected
        }
    }
}
