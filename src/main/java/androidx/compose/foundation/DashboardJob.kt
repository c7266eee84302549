/*
 * Runs a Dashboard suspend body chosen by kind from a coroutine, working directly on the
 * activity's fields and ad container. The completion argument is stored but never read here.
 */
package androidx.compose.foundation

import app.listeners.DashboardAction2
import app.listeners.DashboardCallback2
import app.resources.BelsaRen
import com.hm.admanagerx.AdsManagerX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

/**
 * The Dashboard's coroutine bodies, chosen by [kind]: 21 requests the home native ad into its
 * container (shown on load, hidden on failure); 22 shows the remove-ads popup half a second after
 * the remove-ads offer was set up.
 */
class DashboardJob(private val dashboard: Dashboard, private val completion: Any?, private val kind: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            21 -> {
                // adLoading stays true until a load callback fires; both callbacks reset it before
                // notifying the Dashboard.
                dashboard.adLoading = true
                AdsManagerX.loadAdByKey(
                    dashboard,
                    "HOME_NATIVE_AD",
                    dashboard.binding.contentView.homeNativeAdContainer,
                    dashboard,
                    onAdLoaded = { dashboard.adLoading = false; DashboardAction2(dashboard, 3).invoke() },
                    onAdFailedToLoad = { dashboard.adLoading = false; DashboardCallback2(dashboard, 5).invoke(it.toString()) }
                )
            }
            else -> {
                // Every kind other than 21 takes this branch, not only 22.
                delay(500L)
                // Checked after the delay because the activity may have finished or been destroyed
                // meanwhile, and then no popup is shown.
                if (!dashboard.isFinishing && !dashboard.isDestroyed) BelsaRen.showRemoveAdsPopup(dashboard, null)
            }
        }
    }
}
