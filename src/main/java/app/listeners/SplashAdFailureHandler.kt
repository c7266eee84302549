package app.listeners

import android.widget.FrameLayout
import app.core.Analytics
import obraro.liveearthcam.livestreetview.ads.hide

/**
 * Ad failure callback for splash ads: logs the failure and hides the container.
 * @param container The container view to hide on failure
 * @param adType Type of ad: 0 = banner, otherwise native
 */
class SplashAdFailureHandler(private val container: FrameLayout?, private val adType: Int) :
    (String) -> Unit {

    /**
     * The error text is not logged; only the event name, chosen by adType, is recorded.
     */
    override fun invoke(error: String) {
        val eventName = when (adType) {
            0 -> "splash_banner_ad_failed"
            else -> "splash_native_ad_failed"
        }
        // The event name is passed as both arguments to logEvent.
        Analytics.logEvent(eventName, eventName)
        // A null container still logs the failure but hides nothing.
        container?.let {
            it.hide()
        }
    }
}
