package app.paywall7

import android.view.View
import app.paywall.ui.SkeletonLoader
import app.resources.PaywallStrings
import kotlinx.coroutines.delay

class PlansTimeoutHandler(private val fragment: PaywallFragment2) {
    // Replaces the loading skeletons with a fallback message when plans have not arrived in time.
    suspend operator fun invoke() {
        // Waits 1800 ms, then gives up quietly if the view is gone or the skeletons were already
        // replaced by plan cards.
        delay(1800)
        val b = fragment._binding ?: return
        if (!fragment.skeletonsShown) return
        SkeletonLoader.stopShimmer(b.packagesSection)
        b.tvChoosePlanTitle.visibility = View.VISIBLE
        b.tvChoosePlanTitle.text = fragment.getString(PaywallStrings.plans_temporarily_unavailable)
    }
}
