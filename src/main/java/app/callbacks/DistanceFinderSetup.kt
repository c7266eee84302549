/*
 * Supplies DistanceFinderActivity's setup steps as one function object: kinds 0 and 1 build a
 * fused location client and the view binding, kind 2 asks for the last location, and any other
 * kind sets up banner and interstitial ads from remote config values.
 */
package app.callbacks

import com.google.android.gms.location.LocationServices
import app.binding.DistanceFinderBinding
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.DistanceFinderActivity

// Lazy initializers and deferred setup steps of DistanceFinderActivity, selected by kind.
class DistanceFinderSetup(private val activity: DistanceFinderActivity, private val kind: Int) : () -> Any {
    /**
     * Results are typed Any, so callers must cast the objects from kinds 0 and 1; the other kinds
     * return Unit.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                LocationServices.getFusedLocationProviderClient(activity)
            }
            1 -> {
                DistanceFinderBinding.inflate(activity.layoutInflater)
            }
            2 -> {
                activity.requestLastLocation()
                Unit
            }
            else -> {
                // This branch reads activity.binding, so it must run only after the binding
                // exists.
                val remoteConfig = activity.viewModel.value
                activity.showBannerAd(
                    tag = "DistanceFinder",
                    shouldShow = remoteConfig.distanceFinderBanner,
                    container = activity.binding.bannerLayout.bannerSpace,
                    adaptiveBannerId = remoteConfig.adaptiveBannerId
                )
                activity.observeRemoteAdConfig(
                    tag = "DistanceFinder",
                    showInterstitial = remoteConfig.distanceInter,
                    adId = remoteConfig.insideInterId
                )
                Unit
            }
        }
}
