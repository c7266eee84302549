package app.paywall4

import android.view.View
import app.paywall.ui.SkeletonLoader
import app.resources.R
import kotlinx.coroutines.delay

/** After 1.8 s, replaces a still showing plan skeleton with an "unavailable" notice. */
suspend fun PaywallFragment3.plansUnavailableContinuation() {
    // The 1800 ms wait gives the plan list time to arrive; if it arrives first, the skeleton is
    // already gone and nothing changes.
    delay(1800L)
    // The coroutine can resume after the view is destroyed, so the binding is checked before use.
    if (_binding != null && skeletonShown) {
        SkeletonLoader.stopShimmer(binding.packagesSection)
        SkeletonLoader.stopShimmer(binding.benefitsListContainer)
        binding.tvChoosePlanTitle.visibility = View.VISIBLE
        binding.tvChoosePlanTitle.text = getString(R.string.plans_temporarily_unavailable)
    }
}
