/*
 * Serves as a no-argument callback whose behaviour is picked by kind, with countRef as a holder
 * shared with whoever built it. Kinds 0 and 1 compare the stored "feature_count" preference with
 * two remote-config thresholds and, on a match, put a product from billingViewModel into countRef.
 * Kinds 2 and higher read countRef and start a purchase from the dashboard. A purchase kind
 * therefore reaches billing only if countRef was filled beforehand, and otherwise shows a toast;
 * invoke returns Unit for every kind.
 */
package app.listeners

import app.ui.ViewUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

class DashboardCallback : Function0<Any> {

    /**
     * Selects the branch of invoke: 0 and 1 choose a product, and every other value, negatives
     * included, launches a purchase.
     */
    val kind: Int
    val dashboard: Dashboard
    /**
     * Mutable holder read and written by invoke; the same Ref object can be handed to several
     * instances so that a choosing kind and a purchasing kind see one value.
     */
    val countRef: Ref.ObjectRef<Any?>

    constructor(
        countRef: Ref.ObjectRef<Any?>,
        scope: CoroutineScope,
        dashboard: Dashboard,
        kind: Int
    ) {
        this.kind = kind
        this.dashboard = dashboard
        this.countRef = countRef
    }

    constructor(dashboard: Dashboard, countRef: Ref.ObjectRef<Any?>, kind: Int) {
        this.kind = kind
        this.dashboard = dashboard
        this.countRef = countRef
    }

    override fun invoke(): Any {
        val unit = Unit
        return when (kind) {
            0 -> {
                // Example: with iapFeature30Count 3 and iapFeature50Count 5, a stored count of 3
                // picks count and keeps the counter, 5 picks batteryCount and resets it to 0, and
                // 4 leaves countRef untouched. If both thresholds are equal this first test always
                // wins and the reset never runs.
                if (dashboard.preferences.getInt("feature_count") == dashboard.remoteConfig.iapFeature30Count) {
                    countRef.element = dashboard.billingViewModel.count
                } else {
                    if (dashboard.preferences.getInt("feature_count") == dashboard.remoteConfig.iapFeature50Count) {
                        countRef.element = dashboard.billingViewModel.batteryCount
                        dashboard.preferences.putInt("feature_count", 0)
                    }
                }
                unit
            }

            1 -> {
                // Same threshold rule as kind 0, choosing day or batteryDay instead.
                if (dashboard.preferences.getInt("feature_count") == dashboard.remoteConfig.iapFeature30Count) {
                    countRef.element = dashboard.billingViewModel.day
                } else {
                    if (dashboard.preferences.getInt("feature_count") == dashboard.remoteConfig.iapFeature50Count) {
                        countRef.element = dashboard.billingViewModel.batteryDay
                        dashboard.preferences.putInt("feature_count", 0)
                    }
                }
                unit
            }

            2 -> {
                val productDetails = countRef.element
                val dashboard1 = dashboard
                // A null countRef means nothing was chosen, so billing is skipped and the user is
                // told to check the store services.
                if (productDetails != null) {
                    val billingViewModel = dashboard1.billingViewModel
                    val subscriptions = dashboard1.subscribedProducts
                    val string =
                        dashboard1.getString(R.string.you_already_subscribed_more_than_1_package)
                    val launchBilling =
                        billingViewModel.launchPurchase(productDetails, subscriptions, dashboard1, "", string)
                    // launchPurchase returning false means the billing flow did not start, which
                    // is reported with a generic retry toast.
                    if (!launchBilling) {

                        val somethingWentWrong: String =
                            dashboard1.getString(R.string.something_went_wrong_please_try_again)
                        ViewUtils.showToastSafely(dashboard1, somethingWentWrong)
                    }
                } else {
                    val somethingWentWrong: String =
                        dashboard1.getString(R.string.please_check_your_google_play_services)
                    ViewUtils.showToastSafely(dashboard1, somethingWentWrong)
                }

                unit
            }

            else -> {
                // Identical to kind 2, so every kind above 2 behaves as a purchase.
                val productDetails = countRef.element
                val dashboard1 = dashboard
                if (productDetails != null) {
                    val billingViewModel = dashboard1.billingViewModel
                    val subscriptions = dashboard1.subscribedProducts
                    val string =
                        dashboard1.getString(R.string.you_already_subscribed_more_than_1_package)
                    val launchBilling =
                        billingViewModel.launchPurchase(productDetails, subscriptions, dashboard1, "", string)
                    if (!launchBilling) {

                        val somethingWentWrong: String =
                            dashboard1.getString(R.string.something_went_wrong_please_try_again)
                        ViewUtils.showToastSafely(dashboard1, somethingWentWrong)
                    }
                } else {
                    val somethingWentWrong: String =
                        dashboard1.getString(R.string.please_check_your_google_play_services)
                    ViewUtils.showToastSafely(dashboard1, somethingWentWrong)
                }
                unit
            }
        }
    }
}
