/*
 * Chooses a billing entry for the given mode, writes it into the shared result reference and
 * launches PricingBindCoroutine on the dashboard's lifecycle scope with the main dispatcher. Type
 * 0 reads the plan fields and any other type reads the product fields.
 */
package app.listeners

import androidx.lifecycle.lifecycleScope
import app.dashboard.pricing.PricingBindCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

// Picks the plan for the given mode and starts binding it on the main dispatcher.
class DashboardLauncher(val result: Ref.ObjectRef<Any?>, val mode: String, val dashboard: Dashboard, val flag: Ref.BooleanRef, val type: Int) : () -> Unit {
    override fun invoke() {
        when(type) {
            0 -> {
                // Only the exact string "30" picks the thirty-day entry, and any other mode, for
                // example "365", picks the other one.
                val monthlyMode = (mode == "30")
                val r = if (monthlyMode) dashboard.billingViewModel.thirtyDayPlan else dashboard.billingViewModel.otherPlan
                result.element = r
                // The flag is copied at invoke time, so later changes to the reference do not
                // reach the launched coroutine.
                val flagValue = flag.element
                dashboard.lifecycleScope.launch(Dispatchers.Main, block = PricingBindCoroutine(dashboard, flagValue, mode, r))
            }

            else -> {
                val monthlyMode = (mode == "30")
                val r = if (monthlyMode) dashboard.billingViewModel.thirtyDayProduct else dashboard.billingViewModel.otherProduct
                result.element = r
                val flagValue = flag.element
                dashboard.lifecycleScope.launch(Dispatchers.Main, block = PricingBindCoroutine(dashboard, flagValue, mode, r))
            }
        }
    }
}
