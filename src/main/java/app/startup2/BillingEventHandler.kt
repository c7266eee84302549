/*
 * Records remove-ads ownership in the data repository's database in response to billing callbacks.
 * onRemoveAdsPurchased and onPurchaseRestored set the isRemoveAds key to true, and the other
 * callbacks have empty bodies. Neither of the two writes anything when getDataRepo or its
 * roomDatabase is null.
 */
package app.startup2

import app.resources.BelsaRen
import app.ui.getDataRepo
import obraro.liveearthcam.livestreetview.Koin
import paywall3.BillingListener
import paywall3.PaywallSurface
import paywall3.ProductType2
import paywall3.OwnedProduct as PurchaseItem
import paywall3.SubscriptionStatus2

class BillingEventHandler(
    val koin: Koin
) : BillingListener {

    override fun onPurchaseCompleted(
        productId: String,
        productType: ProductType2
    ) {
    }

    override fun onPaywallDismissed(
        surface: PaywallSurface
    ) {
    }

    override fun onSubscriptionStatusChanged(
        status: SubscriptionStatus2
    ) {
    }

    override fun onRemoveAdsPurchased() {
        val db = getDataRepo()?.roomDatabase ?: return

        db.putBoolean("isRemoveAds", true)


    }

    override fun onPurchaseRestored(
        ownedProducts: List<PurchaseItem>,
    ) {
        // Falls back to the stored purchase state when the restored list has no remove-ads item.
        val hasRemoveAds = ownedProducts.any { it is PurchaseItem.RemoveAds }

        // A restore never writes false: when remove-ads is not found by either check, the stored
        // isRemoveAds value stays as it was.
        if (!hasRemoveAds && !BelsaRen.isRemoveAdsPurchased(koin.applicationContext)) return

        val db = getDataRepo()?.roomDatabase ?: return

        db.putBoolean("isRemoveAds", true)

    }
}
