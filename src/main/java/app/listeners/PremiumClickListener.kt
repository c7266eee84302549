/*
 * Click listener for PremiumActivity whose action code decides what a tap does: leave the screen,
 * pick a plan, open something through CollectionUtils, start a purchase, or recreate the activity.
 * The plan buttons (2 to 4) log an event, record the plan with updatePlanSelection and point
 * billing.selectedProduct at the matching product. Continue (6) then buys whatever selectedProduct
 * holds, and shows a toast if it is still null. Any code outside 0 to 8 buys a trial or intro
 * product, chosen by yearlyPlan instead of selectedPlan.
 */
package app.listeners

import android.view.View
import app.core.Analytics
import app.coroutines.CollectionUtils
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity

class PremiumClickListener(
    val activity: PremiumActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Actions 0 and 1 both call handleBackPress and differ only in the event name
                // passed to logEventOnce.
                activity.logEventOnce("on_boarding_iap_backpress")
                activity.handleBackPress()
            }
            1 -> {
                activity.logEventOnce("on_boarding_iap_cross")
                activity.handleBackPress()
            }
            2 -> {
                Analytics.logEvent("Click_Button_Premium monthly", "user clicked on premium monthly button")
                activity.updatePlanSelection(PlanType2.Monthly)
                // selectedProduct can end up null here if billing holds no such product. Action 6
                // covers that case with a toast.
                activity.billing.selectedProduct = activity.billing.monthlyProduct
            }
            3 -> {
                Analytics.logEvent("Click_Button_Premium yearly", "user clicked on premium yearly button")
                activity.updatePlanSelection(PlanType2.Yearly)
                activity.billing.selectedProduct = activity.billing.yearlyProduct
            }
            4 -> {
                Analytics.logEvent("Click_Button_Premium life time", "user clicked on premium life time button")
                activity.updatePlanSelection(PlanType2.Lifetime)
                activity.billing.selectedProduct = activity.billing.lifetimeProduct
            }
            5 -> {
                // Actions 5 and 8 are identical: they disable the tapped view for 1000 ms, which
                // blocks repeat taps, and need a non-null view for the !!.
                ViewUtils.disableClickFor(view!!, 1000L)
                CollectionUtils.openFrom(activity)
            }
            6 -> {
                ViewUtils.disableClickFor(view!!, 2500L)
                Analytics.logEvent("Click_Button_Premium Continue", "user clicked on premium continue button after selecting: ${activity.selectedPlan.name}")
                // The offer id follows selectedPlan: "monthly", "yearly", or empty for Lifetime
                // and any other plan. A false return from launchPurchase shows the retry toast,
                // and a null product shows the Play services toast.
                activity.billing.selectedProduct?.let { product ->
                    if (!activity.billing.launchPurchase(
                            productDetail = product,
                            filteredList = activity.pendingItems,
                            activity = activity,
                            offerId = when (activity.selectedPlan) {
                                PlanType2.Monthly -> "monthly"
                                PlanType2.Yearly -> "yearly"
                                else -> ""
                            },
                            anotherCancelledSubscriptionMessage = activity.getString(R.string.you_already_subscribed_more_than_1_package)
                        )
                    ) {
                        ViewUtils.showToastSafely(activity, activity.getString(R.string.something_went_wrong_please_try_again))
                    }
                } ?: run {
                    ViewUtils.showToastSafely(activity, activity.getString(R.string.please_check_your_google_play_services))
                }
            }
            // Action 7 recreates the activity, so it goes through its lifecycle set-up again.
            7 -> activity.recreate()
            8 -> {
                ViewUtils.disableClickFor(view!!, 1000L)
                CollectionUtils.openFrom(activity)
            }
            else -> {
                ViewUtils.disableClickFor(view!!, 2500L)
                Analytics.logEvent(
                    "Click_Button_Premium Continue",
                    "user clicked on premium continue button after selecting: ${activity.selectedPlan.name}"
                )

                // This branch keys on yearlyPlan, while the event above names selectedPlan.
                // Monthly buys trialProduct and every other value buys introProduct. The offer id
                // also comes from yearlyPlan, so the intro path sends "yearly" for Yearly and an
                // empty id otherwise.
                if (activity.yearlyPlan == PlanType2.Monthly) {
                    activity.billing.trialProduct?.let { product ->
                        val purchaseSuccess = activity.billing.launchPurchase(
                            productDetail = product,
                            filteredList = activity.pendingItems,
                            activity = activity,
                            offerId = when (activity.yearlyPlan) {
                                PlanType2.Monthly -> "monthly"
                                PlanType2.Yearly -> "yearly"
                                else -> ""
                            },
                            anotherCancelledSubscriptionMessage = activity.getString(R.string.you_already_subscribed_more_than_1_package)
                        )
                        if (!purchaseSuccess) {
                            ViewUtils.showToastSafely(activity, activity.getString(R.string.something_went_wrong_please_try_again))
                        }
                    } ?: ViewUtils.showToastSafely(activity, activity.getString(R.string.please_check_your_google_play_services))
                } else {
                    // The intro path reports a false launch and a missing product with the same
                    // two toasts as the trial path and action 6.
                    activity.billing.introProduct?.let { product ->
                        val purchaseSuccess = activity.billing.launchPurchase(
                            productDetail = product,
                            filteredList = activity.pendingItems,
                            activity = activity,
                            offerId = when (activity.yearlyPlan) {
                                PlanType2.Monthly -> "monthly"
                                PlanType2.Yearly -> "yearly"
                                else -> ""
                            },
                            anotherCancelledSubscriptionMessage = activity.getString(R.string.you_already_subscribed_more_than_1_package)
                        )
                        if (!purchaseSuccess) {
                            ViewUtils.showToastSafely(activity, activity.getString(R.string.something_went_wrong_please_try_again))
                        }
                    } ?: ViewUtils.showToastSafely(activity, activity.getString(R.string.please_check_your_google_play_services))
                }
            }
        }
    }
}
