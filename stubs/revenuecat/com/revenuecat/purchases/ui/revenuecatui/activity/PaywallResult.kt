// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): how a paywall activity ended.
package com.revenuecat.purchases.ui.revenuecatui.activity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError

sealed class PaywallResult {
    object Cancelled : PaywallResult()
    data class Purchased(val customerInfo: CustomerInfo) : PaywallResult()
    data class Restored(val customerInfo: CustomerInfo) : PaywallResult()
    data class Error(val error: PurchasesError) : PaywallResult()
}

/** Receives a paywall activity's result. */
interface PaywallResultHandler : androidx.activity.result.ActivityResultCallback<PaywallResult>
