/*
 * Handles taps on paywall plan views, each listener bound to one action fixed when it is created:
 * it opens the info sheet, switches the selected plan by kind, or starts a purchase.
 */
package paywall2

import android.view.View
import app.analytics.PaywallAnalytics
import app.paywall.PlanKind
import ads.InfoBottomSheetFragment

internal class PlanClickListener(
    private val host: PaywallFragment,
    private val action: PlanClickAction,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            PlanClickAction.SHOW_INFO -> InfoBottomSheetFragment()
                .show(host.parentFragmentManager, "InfoBottomSheetDialog")

            // If no plan of this kind is loaded, the tap does nothing. Otherwise the selection is
            // set before the styles and price lines are redrawn, so they read the new id.
            PlanClickAction.SELECT_MONTHLY ->
                host.findProductIdByKind(PlanKind.MONTHLY)?.let { id ->
                    host.selectedProductId = id
                    host.updateSegmentStyles()
                    host.updatePriceLines()
                    PaywallAnalytics.trackPlanSelect(host.surface, "monthly")
                }

            PlanClickAction.SELECT_ANNUAL ->
                host.findProductIdByKind(PlanKind.ANNUAL)?.let { id ->
                    host.selectedProductId = id
                    host.updateSegmentStyles()
                    host.updatePriceLines()
                    PaywallAnalytics.trackPlanSelect(host.surface, "annual")
                }

            // A purchase starts only once the skeleton is gone and a non-blank product id is
            // selected.
            PlanClickAction.PURCHASE -> host.selectedProductId
                ?.takeIf { !host.skeletonShown && !host.selectedProductId.isNullOrBlank() }
                ?.let { id -> host.launchPurchase(id) }
        }
    }
}
