/*
 * Runs paywall coroutines by mode. Modes 0 and 1 collect the billing manager's purchases and
 * product details into PaywallFlowCollector, suspending for as long as those flows run. Any other
 * mode handles a completed purchase: it waits one second, then, unless the activity is finishing,
 * marks it purchased, destroys loaded ads, shows a success toast and posts a PaywallActionHandler
 * mode 10 action to the root view.
 */
package app.listeners

import com.hm.admanagerx.AdsManagerX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import timber.log.Timber
import utils.ContextUtils

suspend fun paywallLoad(activity : NewPaywallVariantActivity, mode: Int) {
    when (mode) {
        0 -> {
            activity.getBillingManager().purchases.collect(PaywallFlowCollector(activity, 0))
        }

        1 -> {
            activity.getBillingManager().repository.productDetails.collect(PaywallFlowCollector(activity, 1))
        }

        else -> {

            try {
                withContext(Dispatchers.IO) {
                    delay(1000)
                }

            } catch (e: Exception) {
                // Cancellation during the delay arrives here as an exception, so the purchase
                // steps are skipped.
                Timber.e("ExBilling $e")
                return
            }

            try {

                if (!activity.isFinishing) {

                    activity.isPurchased = true
                    AdsManagerX.destroyAllAds()
                    activity.getRemoteConfigValues().nativeAd.update(null)
                    AdsManagerX.destroyAdByKey("LANGUAGE_SPLASH_NATIVE_AD")
                    ContextUtils.showToast(activity, activity.getString(R.string.purchase_successful))
                    val action = PaywallActionHandler(activity, 10)
                    activity.getBinding().rootView.post(
                        com.google.firebase.remoteconfig.e_2(20, activity, action)
                    )
                }
            } catch (e: Exception) {
                Timber.e("ExBilling $e")
            }
        }
    }
}
