/*
 * Runnable for the GpsCam screen that works in two stages. Mode 0 shows the banner and sets up the
 * interstitial using remote config values. Any other mode posts a fresh mode 0 instance to the
 * activity's root view 400 milliseconds later.
 */
package app.callbacks

import android.widget.FrameLayout
import app.dashboard.pricing.RemoteConfigRepository
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import obraro.liveearthcam.livestreetview.utils.showBannerAd
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity

internal class GpsCamDelayedTask(
    private val activity: GpsCamActivity,
    private val model: RemoteConfigRepository,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                with(activity) {
                    // The delayed run can land after the user has left the screen, so nothing is
                    // shown once the activity is finishing or destroyed.
                    if (!isFinishing && !isDestroyed) {
                        val data = model.gpsCamBanner
                        // The banner goes into the activity's ad container with the adaptive
                        // banner id. The interstitial config is read separately on the next call.
                        showBannerAd("GpsCam", data, binding.adContainer.container as FrameLayout, model.adaptiveBannerId)
                        observeRemoteAdConfig(
                            "GpsCam",
                            model.gpsCamInter,
                            model.insideInterId
                        )
                    }
                }
            }

            else -> {
                // Runs the ad setup (mode 0) after a short delay
                activity.binding.root.postDelayed(
                    GpsCamDelayedTask(activity,model,0),
                    400
                )
            }
        }
    }
}
