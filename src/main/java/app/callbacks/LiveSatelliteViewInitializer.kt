/*
 * A function object whose mode picks what it yields for the satellite-view activity: the inflated
 * view binding (0), a fused location provider client (1), a last-location fetch (2), or banner and
 * interstitial ad setup (any other value). The result is typed Any, so callers must cast modes 0
 * and 1. Modes 2 and above act only by side effect and return Unit.
 */
package app.callbacks

import databinding.ActivityLiveSatelliteViewBinding as DashboardBinding
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import obraro.liveearthcam.livestreetview.utils.showBannerAd
import com.google.android.gms.location.LocationServices
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity

class LiveSatelliteViewInitializer(
    val activity: LiveSatelliteViewActivity,
    val mode: Int
) : () -> Any {
    override fun invoke(): Any {
        // mode selects the value this initializer produces for the activity
        return when (mode) {
            0 -> DashboardBinding.inflate(activity.layoutInflater)
            1 -> LocationServices.getFusedLocationProviderClient(activity)
            2 -> {
                activity.fetchLastLocation()
                Unit
            }

            else -> {
                // Reading .value forces the lazy remote config on first use; this branch also
                // reads activity.binding, so the mode-0 binding must already be assigned.
                val config = activity.remoteConfigLazy.value
                activity.showBannerAd(
                    "LiveSatelliteView",
                    config.liveSatelliteViewBanner,
                    activity.binding.header.bannerContainer,
                    config.adaptiveBannerId
                )
                activity.observeRemoteAdConfig(
                    "LiveSatelliteView",
                    config.satelliteViewInter,
                    config.insideInterId
                )
                Unit
            }
        }
    }
}
