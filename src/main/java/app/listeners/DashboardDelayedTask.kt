/*
 * Runs deferred dashboard work, with kind picking the job: kind 0 stores a position for the
 * floating discount button, kind 1 clears the back-press flag, and any other kind performs the
 * setup that follows launch. That setup is skipped entirely once the dashboard is finishing.
 * Otherwise it may show a discounted monthly or yearly offer through subscriptionHelper, then
 * observes connectivity and starts a coroutine on the dashboard's lifecycleScope. It also asks
 * dashboardViewModel to load data and send analytics, and on API 33 and above requests a
 * permission. The offer callbacks share the Dashboard and one Ref holder for the product.
 */
package app.listeners

import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.analytics.FloatingPositionStore
import com.android.billingclient.api.ProductDetails
import app.ui.ViewUtils
import com.hm.admanagerx.isOnline
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import permissions.PermissionRequests
import app.listeners.DashboardAction2 as SubscriptionAction
import app.listeners.DashboardCallback2
import app.listeners.DashboardCallback2 as DashboardAction
import app.listeners.IntervalSelector as ProductSelectionCallback

class DashboardDelayedTask(
    val dashboard: Dashboard,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Fraction 1f gives the full screen width, which is saved as the x coordinate.
                val width = ViewUtils.getScreenWidthFraction(dashboard, 1f).toFloat()
                // The y value is the timer container's current y less 220 dp in pixels; at density
                // 3, a container at 1500 px gives 1500 - 660 = 840.
                FloatingPositionStore.save(
                    dashboard,
                    "floating_timer_view_discount_button",
                    width,
                    dashboard.binding.discountTimer.timerContainer.y - com.bumptech.glide.UnitConversions.dpToPx(220)
                )
            }

            1 -> dashboard.backPressedOnce = false
            else -> {
                if (!dashboard.isFinishing) {
                    if (!dashboard.isPremium) {
                        if (isOnline(dashboard)) {
                            // The offer needs all three conditions: not premium, online, and the
                            // remote banner switch on. If any one fails, only the setup below
                            // runs.
                            if (dashboard.remoteConfig.iapDiscountBannerShow) {
                                val checkMonthly = Ref.BooleanRef()
                                checkMonthly.element = true
                                // The discount is compared as a string: a value of 30 gives "30"
                                // and selects the _offer product names, and any other value
                                // selects the _off names.
                                val days = dashboard.remoteConfig.iapDiscountBannerDiscount.toString()
                                // Empty holder shared with the IntervalSelector instance below.
                                val currentProduct = Ref.ObjectRef<Any?>()
                                // The saved month/year choice decides between the monthly and
                                // yearly offer. The callbacks use different kind numbers in each
                                // branch, so the two branches are not interchangeable.
                                if (dashboard.preferences
                                        .getBoolean("is_month_selected")
                                ) {
                                    checkMonthly.element = true
                                    val subscriptionName = if (days == "30") "month_offer" else "month_off"
                                    val subscriptionHelper = dashboard.subscriptionHelper
                                    val billingViewModel = dashboard.billingViewModel
                                    val lifecycleScope = dashboard.lifecycleScope
                                    val isPremium = dashboard.isPremium
                                    val plansCallback = DashboardAction(dashboard, 2)
                                    val productsCallback = DashboardAction(dashboard, 3)
                                    val purchaseCallback = DashboardAction(dashboard, 4)
                                    val productSelection = ProductSelectionCallback(currentProduct, days, dashboard, 1)
                                    val subscribedCallback = SubscriptionAction(dashboard, 6)
                                    val failedCallback = SubscriptionAction(dashboard, 7)
                                    subscriptionHelper.showMonthlyOffer(billingViewModel, lifecycleScope, isPremium, purchaseCallback, subscribedCallback, failedCallback, plansCallback, subscriptionName, productsCallback, productSelection)
                                } else {
                                    checkMonthly.element = false
                                    val subscriptionName =
                                        if (days == "30") "year_offer" else "year_off"
                                    val subscriptionHelper = dashboard.subscriptionHelper
                                    val billingViewModel = dashboard.billingViewModel
                                    val lifecycleScope = dashboard.lifecycleScope
                                    val isPremium = dashboard.isPremium
                                    val plansCallback = DashboardAction(dashboard, 6)
                                    val productsCallback = DashboardAction(dashboard, 7)
                                    val purchaseCallback = DashboardAction(dashboard, 1)
                                    val productSelection = ProductSelectionCallback(currentProduct, days, dashboard, 0)
                                    val subscribedCallback = SubscriptionAction(dashboard, 4)
                                    val failedCallback = SubscriptionAction(dashboard, 5)
                                    subscriptionHelper.showYearlyOffer(billingViewModel, lifecycleScope, isPremium, purchaseCallback, subscribedCallback, failedCallback, plansCallback, subscriptionName, productsCallback, productSelection)
                                }
                            }
                        }
                    }
                    // Runs whether or not an offer was shown; connectivityManager must be non-null
                    // here, otherwise the !! throws.
                    val netLive = ConnectivityLiveData(
                        dashboard,
                        dashboard.connectivityManager!!
                    )
                    // The observer is bound to the dashboard as lifecycle owner.
                    netLive.observe(dashboard, ObserverFunctionAdapter(1, DashboardCallback2(dashboard, 0)))
                    dashboard.lifecycleScope.launch(
                        block = androidx.compose.foundation.i0_2(
                            dashboard,
                            null,
                            6
                        ) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
                    )
                    dashboard.dashboardViewModel.populateImportantDataAfterLaunch()
                    dashboard.dashboardViewModel.sendAnalyticsData()
                    // Skipped on the first run and below API 33; the request is made with an empty
                    // completion lambda.
                    if (!dashboard.isFirstTime && Build.VERSION.SDK_INT >= 33) {
                        PermissionRequests.safePermissionRequest(
                            dashboard,
                            {}
                        )
                    }
                }
            }
        }
    }
}
