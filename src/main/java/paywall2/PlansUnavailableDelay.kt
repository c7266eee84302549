/*
 * After a 1.8 second wait, replaces a skeleton still shown in the packages section with a
 * plans-unavailable title. If the view is gone or the skeletons were cleared, it does nothing.
 */
package paywall2

import paywall2.SurfaceFragmentJE as SurfacePaywallFragment
import android.view.View
import app.paywall.ui.SkeletonLoader
import app.resources.PaywallStrings
import kotlinx.coroutines.delay

internal suspend fun SurfacePaywallFragment.plansUnavailableDelay() {
    delay(1_800L)
    bindingOrNull?.let { binding ->
        if (skeletonsShown) {
            SkeletonLoader.stopShimmer(binding.packagesSection)
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = getString(PaywallStrings.plans_temporarily_unavailable)
        }
    }
}
