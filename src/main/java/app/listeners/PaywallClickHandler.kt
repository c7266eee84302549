/*
 * Routes paywall button taps by the fixed action code given at construction. Code 0 closes the
 * screen, 1 and 2 open external pages in a browser, and any other value starts a subscription
 * purchase. The handler keeps no state of its own. It reads and writes fields on the paywall
 * activity instead: the back-press flag, the selected plan, the pending items and the billing
 * manager's product details.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.core.Analytics
import app.ui.disableClickFor
import app.ui.showToastSafely
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity

/**
 * Handles the paywall's close, privacy policy, terms and continue buttons; [action] selects which.
 */
class PaywallClickHandler(
    private val activity: NewPaywallVariantActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The cross event is logged at most once per activity instance, because the flag
                // is set before logging and is not cleared here. Closing outside onboarding skips
                // the event but still goes back.
                if (activity.fromOnboarding && !activity.backPressTracked) {
                    activity.backPressTracked = true
                    Analytics.logEvent("on_boarding_iap_cross", "on_boarding_iap_cross")
                }
                activity.handleBackPress()
            }
            1 -> {
                // Starting the view intent can throw when no app can handle it, so the failure is
                // logged rather than allowed to crash the paywall.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/privacy-policy")))
                } catch (e: Exception) {
                    showLog("CHECK_EXCEPTION", "showDiscountIAPDialog Privacy Policy fails ${e.message}")
                }
            }
            2 -> {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/terms")))
                } catch (e: Exception) {
                    showLog("CHECK_EXCEPTION", "showDiscountIAPDialog Privacy Policy fails ${e.message}")
                }
            }
            else -> {
                // The view is assumed non-null here. Clicks are held off for 2500 ms before any
                // billing work starts, so a quick second tap is not meant to start another
                // purchase.
                view!!.disableClickFor(2500L)
                Analytics.logEvent("Click_Button_Premium Continue", "user clicked on premium continue button after selecting: ${activity.selectedPlan.name}")

                // If product details have not been loaded, no purchase is attempted and the user
                // sees a Play services hint instead.
                activity.billingManager.productDetails?.let { productDetails ->
                    val success = activity.billingManager.startPurchase(
                        productDetails = productDetails,
                        items = activity.pendingItems,
                        activity = activity,
                        productId = when (activity.selectedPlan.ordinal) {
                            // The selected plan's ordinal picks the product id; for example,
                            // ordinal 1 gives "yearly", and any ordinal above 2 throws.
                            0 -> "monthly"
                            1 -> "yearly"
                            2 -> "weekly"
                            else -> throw NoWhenBranchMatchedException()
                        },
                        alreadySubMessage = activity.getString(R.string.you_already_subscribed_more_than_1_package)
                    )
                    // A false result from startPurchase only shows a generic retry toast and
                    // leaves the paywall open.
                    if (!success) {
                        activity.showToastSafely(activity.getString(R.string.something_went_wrong_please_try_again))
                    }
                } ?: run {
                    activity.showToastSafely(activity.getString(R.string.please_check_your_google_play_services))
                }
            }
        }
    }
}
