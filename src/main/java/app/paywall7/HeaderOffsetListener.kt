/*
 * On every offset change, maps the app bar's collapse ratio (absolute offset divided by the total
 * scroll range) onto the paywall header. The hero fades out linearly. The scroll header fades out
 * by 65% collapse and is shrunk or hidden. The pinned header background, collapsed title and
 * subheader fade in only over the last 15%. With layout animations disabled, the scroll header
 * just switches between gone and wrap-content. Otherwise its height follows the fragment's
 * pendingScrollTarget. The hero Lottie plays only below 85% collapse.
 */
package app.paywall7

import android.view.View
import android.view.ViewGroup
import app.paywall.ui.arePaywallLayoutAnimationsEnabled
import app.resources.BelsaRen
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.roundToInt
import androidx.core.graphics.ColorUtils

class HeaderOffsetListener(
    private val fragment: PaywallFragment3,
    private val cfg: BelsaRen,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (fragment._binding == null) return
        val b = fragment.binding
        // A range of zero would divide by zero, so the update is skipped until the bar has
        // something to scroll.
        val totalRange = appBarLayout.totalScrollRange.takeIf { it > 0 } ?: return
        val ratio = abs(verticalOffset).toFloat() / totalRange
        // Stays 0 until 85% collapsed, then ramps up to 1 at full collapse.
        val collapsedTitleContentAlpha = ((ratio - 0.85f) / 0.14999998f).coerceIn(0f, 1f)
        val heroAlpha = (1f - ratio).coerceIn(0f, 1f)
        b.heroContainer.alpha = heroAlpha
        b.heroBottomGradient.alpha = heroAlpha
        // Reaches 0 at 65% collapse; for example, a ratio of 0.325 gives an alpha of 0.5.
        val scrollHeaderAlpha = (1f - ratio / 0.65f).coerceIn(0f, 1f)
        val subHeader = b.scrollHeaderGroup
        subHeader.alpha = scrollHeaderAlpha
        val useAnim = arePaywallLayoutAnimationsEnabled(fragment.requireContext())
        if (!useAnim) {
            if (scrollHeaderAlpha <= 0.01f) {
                fragment.setScrollHeaderHeight(0)
                subHeader.visibility = View.GONE
            } else {
                subHeader.visibility = View.VISIBLE
                subHeader.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning the same params object back makes the view apply the changed height.
                subHeader.layoutParams = subHeader.layoutParams
                (subHeader.parent as? View)?.requestLayout()
            }
        } else {
            if (scrollHeaderAlpha <= 0.01f) {
                fragment.setScrollHeaderHeight(0)
                subHeader.visibility = View.GONE
            } else if (scrollHeaderAlpha >= 0.99f) {
                subHeader.visibility = View.VISIBLE
                val params = subHeader.layoutParams
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    subHeader.layoutParams = params
                    (subHeader.parent as? View)?.requestLayout()
                }
                // With no target height known (0), the fragment's update is scheduled instead.
                // Otherwise a mismatched height is posted, so it is applied after the current
                // layout pass.
                if (fragment.pendingScrollTarget == 0) {
                    fragment.scheduleScrollHeaderUpdate()
                } else if (subHeader.height != fragment.pendingScrollTarget) {
                    subHeader.post {
                        fragment.setScrollHeaderHeight(fragment.pendingScrollTarget)
                    }
                }
            } else {
                subHeader.visibility = View.VISIBLE
                val target = fragment.pendingScrollTarget
                if (target > 0) {
                    // Height scales with alpha; for example, a target of 200 at alpha 0.4 gives
                    // 80. The floor of 1 keeps it above zero while it fades.
                    fragment.setScrollHeaderHeight(
                        (target * scrollHeaderAlpha).roundToInt().coerceAtLeast(1),
                    )
                } else {
                    fragment.scheduleScrollHeaderUpdate()
                }
            }
        }
        // For example, a ratio of 0.925 gives a content alpha of 0.5, and 255 × 0.5 = 127.5 rounds
        // to a background alpha of 128.
        val headerAlpha = (255f * collapsedTitleContentAlpha).roundToInt().coerceIn(0, 255)
        b.pinnedHeader.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                fragment.headerBackgroundColor,
                headerAlpha,
            ),
        )
        b.tvCollapsedTitle.alpha = collapsedTitleContentAlpha
        b.tvCollapsedSubHeader.alpha = collapsedTitleContentAlpha
        b.btnClose.alpha = 1f
        b.btnClose.visibility = View.VISIBLE
        // The hero animation only runs while the header is less than 85% collapsed.
        val showScrollLottie = ratio < 0.85f
        b.heroLottie.apply {
            // Only a visible Lottie is started or stopped; a hidden one is left as it is.
            if (visibility == View.VISIBLE) {
                if (showScrollLottie && cfg.iapTheme.enableUiAnimations) {
                    playAnimation()
                } else {
                    cancelAnimation()
                }
            }
        }
    }
}
