/*
 * Binds one subscription state emission to the trial paywall. It resolves the list, asks the
 * single-plan ViewModel for a plan, syncs the selected product and binds the screen from that
 * product.
 */
package app.paywall4

import app.paywall.QueryState
import app.paywall.SubscriptionResolver
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

class SinglePlanTrialBinder(

    val screen: TrialPaywallFragment,
    val configSource: BelsaRen

) {

    fun bind(subscriptionState: QueryState<List<SubscriptionInfo>>) {

        if (!screen.isAdded || screen._binding == null) {
            return
        }

        val subs = SubscriptionResolver.resolveList(
            subscriptionState,
            screen.latestSubs
        )
        // An unresolved list shows the skeleton instead of content.
        if (subs == null) {
            screen.showSkeleton()
            return
        }

        screen.updateSubscriptions(subs)

        // Use the single-plan selection ViewModel to choose the subscription
        val plan = screen.singlePlanTrialViewModel.resolve(
            screen.screenConfigData,
            subs
        )

        // Sync the selected product id used by click listeners
        plan.productId?.let { productId ->

            if (productId != screen.selectedProductId()) {
                // Only written when it differs, which avoids redundant updates.
                screen.setSelectedProductId(productId)
            }
        }

        // Stops without change when nothing is selected or the selected id is not in the current
        // list, leaving the previous binding in place.
        val productId =
            screen.selectedProductId() ?: return

        val sub =
            subs.firstOrNull { it.productId == productId }
                ?: return

        screen.bindScreenFromProduct(
            configSource,
            sub
        )
    }
}
