/*
 * The callbacks cover purchases, restores, subscription and premium status, popups, config health
 * and the billing connection.
 */
package paywall3

/**
 * Billing and monetization callbacks the SDK sends to the host (see BillingEvents). Every callback
 * does nothing unless overridden.
 */
interface BillingListener {
    /**
     * The three-argument form forwards to the two-argument one and drops isUpgrade. A host that
     * overrides only the two-argument form still receives upgrade purchases, while overriding this
     * form replaces the forwarding.
     */
    fun onPurchaseCompleted(productId: String, productType: ProductType2, isUpgrade: Boolean) =
        onPurchaseCompleted(productId, productType)

    fun onPurchaseCompleted(productId: String, productType: ProductType2) {}
    fun onPurchaseCancelled(productId: String?) {}
    fun onPurchaseRestored(ownedProducts: List<OwnedProduct>) {}
    fun onSubscriptionStatusChanged(status: SubscriptionStatus2) {}
    fun onPurchasePending(productId: String) {}
    fun onPaywallDismissed(surface: PaywallSurface) {}
    fun onConsumableGranted(productId: String) {}
    fun onPremiumRevoked(reason: PremiumRevokeReason2) {}
    fun onRemoveAdsPurchased() {}
    fun onPopupPurchaseCompleted(productId: String, popupType: String) {}
    fun onPopupDismissed(popupType: String) {}
    fun onConfigError(message: String) {}
    fun onConfigHealthReport(report: ConfigHealthReport) {}
    fun onBillingError(error: PurchaseError) {}
    fun onBillingReady() {}
    fun onBillingDisconnected() {}
    fun onBillingReconnecting(reconnectCount: Int) {}
    fun onConfigSourceChanged(source: ConfigSource) {}
}
