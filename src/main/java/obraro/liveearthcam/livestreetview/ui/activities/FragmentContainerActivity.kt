/*
 * Runs one billing purchase picked by the intent's "planType" extra and then closes itself. The
 * screen draws nothing of its own. The coroutine waits for the billing call's Result, records the
 * outcome, and only then finishes, so the caller always gets a result code once billing returns.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.core.BillingUserCancelledException
import kotlinx.coroutines.launch
import purchase.BillingFacade

/**
 * The purchase step of the premium screen: buys the plan named by the "planType" extra
 * (monthly, yearly, or the third, life time one) and closes. A purchase that went through sets
 * "isPremium" and returns RESULT_OK; a flow left unpaid or failed returns RESULT_CANCELED.
 */
class FragmentContainerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty frame is enough, since the activity only exists to host the billing flow and
        // finish.
        setContentView(FrameLayout(this))
        val planType = intent?.getStringExtra("planType")
        lifecycleScope.launch {
            // Anything other than "yearly" or "third" buys "month_sub", including a missing extra
            // (null).
            val result = when (planType) {
                "yearly" -> BillingFacade.subscribe(this@FragmentContainerActivity, "yearly_sub")
                "third" -> BillingFacade.buyOnce(this@FragmentContainerActivity, "remove_ads")
                else -> BillingFacade.subscribe(this@FragmentContainerActivity, "month_sub")
            }
            // Only a success writes the premium flag; a cancellation and any other failure differ
            // only in the toast text.
            result.fold(
                onSuccess = {
                    prefs.putBoolean("isPremium", true)
                    setResult(RESULT_OK)
                },
                onFailure = {
                    val text = if (it is BillingUserCancelledException) "Cancelled" else "Failed"
                    Toast.makeText(this@FragmentContainerActivity, text, Toast.LENGTH_SHORT).show()
                    setResult(RESULT_CANCELED)
                }
            )
            // Runs after either branch of the fold, so the activity never stays open once the
            // purchase call has returned.
            finish()
        }
    }
}
