/*
 * Hides the language screen's native ad slot once any purchase exists, by collecting the billing
 * repository's purchases. Kind 0 collects directly. Any other kind wraps kind 0 in
 * repeatOnLifecycle(STARTED), so collection restarts each time the activity reaches STARTED and is
 * cancelled when it falls below that state.
 */
package app.listeners

import android.view.View
import billing.BillingViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection

class  LanguageSelectionCollector(
    private val activity: LanguageOnBoardSelection, private val type: Int
) {

    suspend fun run() {
        when (type) {
            0 -> {
                (activity.adLazy.value as BillingViewModel).billingRepository.purchases.collect { purchases ->
                    // A purchase removes the ads: the native ad slot is hidden.
                    if (!purchases.isNullOrEmpty()) activity.bindingLazy.itemBinding.root.visibility = View.GONE
                }
            }

            else -> {
                // repeatOnLifecycle suspends until the lifecycle is destroyed, so run does not
                // return before then.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    LanguageSelectionCollector(activity, 0).run()
                }
            }
        }
    }
}
