package app.listeners

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity

/**
 * Result callbacks for several activities; [caseId] selects which activity handles the result.
 */
class ConfigurableResultAction(
    private val target: AppCompatActivity,
    private val flag: Boolean,
    private val caseId: Int,
) : ((Any?) -> Unit) {
    /**
     * Each case casts target and result to its own types, so a caseId paired with the wrong
     * activity throws ClassCastException.
     */
    override fun invoke(result: Any?) {
        when (caseId) {
            0 -> {
                val activity = target as Dashboard
                val booleanValue = result as Boolean
                // The paywall flag is cleared before the purchase callback runs, so that callback
                // sees the paywall as closed.
                activity.isPaywallShowing = false
                activity.onPurchaseResult(booleanValue, flag)
            }
            1 -> {
                val activity = target as SplashActivity
                // The cast checks the result is a String although the value is not used.
                result as String
                activity.showAdsThenProceed(true, flag)
            }
            else -> {
                val activity = target as ParkingActivity
                result as String
                val binding = activity.binding
                // The parking screen's layout has no location-type label: the address goes on the
                // action card's text.
                (binding.actionBar.text as TextView).text = result
            }
        }
    }
}
