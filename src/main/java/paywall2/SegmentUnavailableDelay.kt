/*
 * Waits 1.8 seconds and then, if the view exists and the skeleton is still shown, stops both plan
 * shimmers and shows the plans-unavailable headline.
 */
package paywall2

import app.paywall.ui.SkeletonLoader
import app.resources.PaywallStrings
import kotlinx.coroutines.delay

internal suspend fun PaywallFragment.segmentUnavailableDelay() {
    delay(1_800L)
    bindingOrNull?.let { binding ->
        if (skeletonShown) {
            SkeletonLoader.stopShimmer(binding.planSegmentContainer)
            SkeletonLoader.stopShimmer(binding.singlePlanCardContainer)
            binding.tvHeadline.text = getString(PaywallStrings.plans_temporarily_unavailable)
        }
    }
}
