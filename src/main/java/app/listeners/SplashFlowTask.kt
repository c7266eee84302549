/*
 * Runs one splash-screen coroutine step chosen by the action code. Codes 0 and 4 to 6 run
 * SplashStep variants through runSuspended, and 1 runs g0_2(2) the same way. Codes 2 and 3 collect
 * billing status flows into BillingStatusCollector, and any other value waits and then reveals the
 * retry controls. The class is itself a suspend function of a CoroutineScope, so it can be passed
 * wherever such a block is expected.
 */
package app.listeners

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.text.input.g0_2
import app.ui.runSuspended
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity

/**
 * Coroutine steps launched from [SplashActivity]; [action] selects which step runs.
 */
class SplashFlowTask(
    private val activity: SplashActivity,
    private val action: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            0 -> runSuspended(activity, SplashStep(activity, 9))
            1 -> runSuspended(activity, g0_2(2))
            // Collecting suspends until the flow completes or the coroutine is cancelled, so these
            // two branches can keep their coroutine alive for a long time.
            2 -> activity.billingManager.appBillingStatus.collect(BillingStatusCollector(activity, 0))
            3 -> activity.billingManager.purchaseFlow.billingStatus.collect(BillingStatusCollector(activity, 1))
            4 -> runSuspended(activity, SplashStep(activity, 11))
            5 -> runSuspended(activity, SplashStep(activity, 13))
            6 -> runSuspended(activity, SplashStep(activity, 14))
            else -> {
                // The wait happens first; if the activity's views are null afterwards, nothing is
                // changed.
                delay(2000L)
                // After the delay, hide the status text and show the retry controls.
                activity.views?.let { bind ->
                    (bind.statusText as TextView).visibility = View.GONE
                    (bind.retryButton as Button).visibility = View.VISIBLE
                    (bind.messageText as TextView).visibility = View.VISIBLE
                }
            }
        }
    }
}
