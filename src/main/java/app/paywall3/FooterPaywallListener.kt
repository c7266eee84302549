/*
 * Turns RevenueCat paywall callbacks from the footer view into one outcome for the request held by
 * the owning dialog. It shares the dialog's outcomeReported flag. Completed purchases and restores
 * set the flag, sync ownership and emit Purchased. Cancellation and purchase errors go through
 * reportDismissed, which checks the same flag. Whichever path runs first wins, so later callbacks
 * and the dialog's back-press or close handling emit nothing more. Each of these paths then
 * dismisses the dialog, and the dialog's onDestroy drops the cached request.
 */
package app.paywall3

import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener
import com.revenuecat.purchases.ui.revenuecatui.utils.Resumable
import premium.OwnershipSyncSource
import timber.log.Timber

internal class FooterPaywallListener(
    private val dialog: FooterPaywallDialog,
    private val request: Request,
) : PaywallListener {

    override fun onPurchasePackageInitiated(
        rcPackage: com.revenuecat.purchases.Package,
        resumeAction: Resumable,
    ) {
        super.onPurchasePackageInitiated(rcPackage, resumeAction)
    }

    override fun onPurchaseStarted(rcPackage: com.revenuecat.purchases.Package) {
    }

    override fun onPurchaseCompleted(
        customerInfo: CustomerInfo,
        storeTransaction: StoreTransaction,
    ) {
        // The flag is checked and set before any side effect, so a repeated completion callback
        // neither syncs again nor emits a second outcome.
        if (dialog.outcomeReported) return
        dialog.outcomeReported = true
        // Sync ownership right away so an unlocked feature reacts immediately.
        request.statusRepository?.syncStatus(
            dialog.requireContext(),
            customerInfo,
            OwnershipSyncSource.PAYWALL_PURCHASE,
        )
        // The product comes from the first active entitlement, or else from the first product in
        // the transaction. If both are empty, the outcome carries null.
        val productIdentifier = customerInfo.entitlements.active.values
            .firstOrNull()
            ?.productIdentifier
            ?: storeTransaction.productIds.firstOrNull()
        request.onOutcome(PaywallOutcome.Purchased(request.surfaceKey, productIdentifier))
        dialog.dismissAllowingStateLoss()
    }

    override fun onPurchaseCancelled() {
        dialog.reportDismissed(request)
        dialog.dismissAllowingStateLoss()
    }

    override fun onPurchaseError(error: PurchasesError) {
        Timber.i("Footer paywall purchase error: %s", error.message)
        dialog.reportDismissed(request)
        dialog.dismissAllowingStateLoss()
    }

    override fun onRestoreStarted() { super.onRestoreStarted() }

    override fun onRestoreInitiated(resumeAction: Resumable) {
        super.onRestoreInitiated(resumeAction)
    }

    override fun onRestoreCompleted(customerInfo: CustomerInfo) {
        if (dialog.outcomeReported) return
        dialog.outcomeReported = true
        request.statusRepository?.syncStatus(
            dialog.requireContext(),
            customerInfo,
            OwnershipSyncSource.PAYWALL_RESTORE,
        )
        // A restore is reported as Purchased with no product identifier.
        request.onOutcome(PaywallOutcome.Purchased(request.surfaceKey, null))
        dialog.dismissAllowingStateLoss()
    }

    override fun onRestoreError(error: PurchasesError) {
        super.onRestoreError(error)
    }
}
