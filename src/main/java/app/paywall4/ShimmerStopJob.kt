/*
 * Runs as a coroutine block: waits 1.8 seconds, then ends the loading skeleton by showing an
 * unavailable-plans message.
 */
package app.paywall4

import androidx.core.view.isVisible
import app.paywall.ui.SkeletonLoader
import app.resources.PaywallStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ShimmerStopJob(private val fragment: PaywallFragment3) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1800)
        // Skipped if the view was destroyed or the skeleton was dismissed during the wait.
        if (fragment._binding != null && fragment.skeletonShown) {
            val b = fragment.binding
            SkeletonLoader.stopShimmer(b.packagesSection)
            SkeletonLoader.stopShimmer(b.benefitsListContainer)
            b.tvChoosePlanTitle.isVisible = true
            b.tvChoosePlanTitle.text = fragment.getString(PaywallStrings.plans_temporarily_unavailable)
        }
    }
}
