/*
 * Turns RevenueCat paywall callbacks into one PaywallOutcome for the request and closes the
 * fragment. The purchase, restore and already-owned paths first check and set the fragment's
 * resultDelivered flag, then sync status through the optional repository and report. Cancellation
 * and other errors go through notifyDismissed, which stays silent once a result has been
 * delivered.
 */
package app.paywall3

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import premium.SyncReason
import timber.log.Timber

internal class PaywallListenerAdapter(
    private val fragment: PaywallDialogFragment,
    private val request: PaywallRequest,
) : PaywallListener {
    override fun onPurchaseCompleted(customerInfo: CustomerInfo, storeTransaction: StoreTransaction) {
        if (fragment.resultDelivered) return
        fragment.resultDelivered = true
        request.statusRepository?.syncStatus(fragment.requireContext(), customerInfo, SyncReason.PAYWALL_PURCHASE)
        // Prefers the first active entitlement's product. With none active it falls back to the
        // transaction's first product id, so ["p1"] gives "p1", and the result can still be null.
        val productId: String? = customerInfo.entitlements.active.values.firstOrNull()?.productIdentifier
            ?: storeTransaction.productIds.firstOrNull()
        request.onOutcome(
            PaywallOutcome.Purchased(
                surfaceKey = request.surfaceKey,
                productId = productId,
            ),
        )
        fragment.dismiss()
    }

    override fun onPurchaseError(error: PurchasesError) {
        Timber.e("Dialog paywall purchase error: %s code=%s", error.message, error.code)
        // For an already-owned product the flag is claimed before the asynchronous customer-info
        // fetch, so a dismiss in the meantime reports nothing. PaywallOutcomeCallback later
        // reports AlreadyOwned and closes the fragment.
        val isAlreadyOwned = error.code == PurchasesErrorCode.ProductAlreadyPurchasedError
        if (isAlreadyOwned) {
            if (fragment.resultDelivered) return
            fragment.resultDelivered = true
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = PaywallOutcomeCallback(request = request, fragment = fragment, kind = 0),
                onSuccess = PaywallOutcomeCallback(request = request, fragment = fragment, kind = 1),
            )
        } else {
            fragment.notifyDismissed(request)
            fragment.dismiss()
        }
    }

    override fun onPurchaseCancelled() {
        fragment.notifyDismissed(request)
        fragment.dismiss()
    }

    /**
     * Starting a purchase needs no handling; only the finishing callbacks report.
     */
    override fun onPurchaseStarted(rcPackage: Package) = Unit

    override fun onRestoreCompleted(customerInfo: CustomerInfo) {
        if (fragment.resultDelivered) return
        fragment.resultDelivered = true
        // A restore reports no product id.
        request.statusRepository?.syncStatus(fragment.requireContext(), customerInfo, SyncReason.PAYWALL_RESTORE)
        request.onOutcome(
            PaywallOutcome.Restored(
                surfaceKey = request.surfaceKey,
                productId = null,
            ),
        )
        fragment.dismiss()
    }
}
