/*
 * Waits 1800 ms, then acts only if the view is still bound and the skeleton is still showing: it
 * stops the packages shimmer and puts the unavailable text in the choose-plan title.
 */
package app.paywall7

import app.paywall.ui.SkeletonLoader
import app.resources.PaywallStrings
import android.view.View
import kotlinx.coroutines.delay

/**
 * After timeout, stops shimmer and shows a plans-unavailable message.
 */
class ShimmerTimeoutAction(
    private val fragment: PaywallFragment3,
) {
    suspend fun run() {
        delay(1800)
        if (fragment._binding != null && fragment.skeletonShown) {
            SkeletonLoader.stopShimmer(fragment.binding.packagesSection)
            fragment.binding.tvChoosePlanTitle.visibility = View.VISIBLE
            fragment.binding.tvChoosePlanTitle.text =
                fragment.getString(PaywallStrings.plans_temporarily_unavailable)
        }
    }
}
