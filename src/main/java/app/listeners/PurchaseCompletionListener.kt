/*
 * Logs each completed purchase with its product id and runs the default handling. If the dashboard
 * is still alive, it then removes the dashboard's floating timer discount view.
 */
package app.listeners

import app.coroutines.CollectionUtils
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import app.resources.BelsaRen
import paywall3.BillingListener
import paywall3.ProductType2

class PurchaseCompletionListener(
    val dashboard: Dashboard
) : BillingListener {
    override fun onPurchaseCompleted(productId: String, productType: ProductType2) {
        CollectionUtils.log("onPurchaseCompleted: $productId")
        super.onPurchaseCompleted(productId, productType)
        // The finishing and destroyed checks keep the view call away from a dashboard that is
        // closing.
        if (!dashboard.isFinishing && !dashboard.isDestroyed) {
            BelsaRen.dismissFloatingView(dashboard, "floating_timer_view_discount_button")
        }
    }
}
