// Stand-in for RevenueCat's paywall UI (com.revenuecat.purchases:purchases-ui), which renders paywalls
// served by RevenueCat and buys through Play Billing 7 (neither can be had here). These pieces keep
// the calls the app makes: a paywall that offers nothing to buy, whose only way out is dismissal.
package com.revenuecat.purchases.ui.revenuecatui

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.utils.Resumable

/** Purchase and restore events of a paywall; every method does nothing unless overridden. */
interface PaywallListener {
    fun onPurchasePackageInitiated(rcPackage: Package, resume: Resumable) = resume()
    fun onPurchaseStarted(rcPackage: Package) {}
    fun onPurchaseCompleted(customerInfo: CustomerInfo, storeTransaction: StoreTransaction) {}
    fun onPurchaseError(error: PurchasesError) {}
    fun onPurchaseCancelled() {}
    fun onRestoreStarted() {}
    fun onRestoreInitiated(resume: Resumable) = resume()
    fun onRestoreCompleted(customerInfo: CustomerInfo) {}
    fun onRestoreError(error: PurchasesError) {}
}
