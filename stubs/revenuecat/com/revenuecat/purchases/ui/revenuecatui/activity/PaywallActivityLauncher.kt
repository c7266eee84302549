// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): opens the paywall activity for a
// fragment. There is no paywall to buy from, so each launch ends as Cancelled on the main thread;
// launchIfNeeded opens nothing when the customer already holds the required entitlement.
package com.revenuecat.purchases.ui.revenuecatui.activity

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

class PaywallActivityLauncher(private val fragment: Fragment, private val resultHandler: PaywallResultHandler) {
    private val main = Handler(Looper.getMainLooper())

    fun launchWithOptions(options: PaywallActivityLaunchOptions) {
        // The options are ignored and no activity starts, unlike RevenueCat's launcher, which
        // opens the paywall for options.offering and reports Purchased, Restored, Error or
        // Cancelled when it closes.
        main.post { resultHandler.onActivityResult(PaywallResult.Cancelled) }
    }

    fun launchIfNeededWithOptions(options: PaywallActivityLaunchIfNeededOptions) {
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                if (customerInfo.entitlements.active[options.requiredEntitlementIdentifier] == null) {
                    main.post { resultHandler.onActivityResult(PaywallResult.Cancelled) }
                }
            }

            override fun onError(error: PurchasesError) {
                main.post { resultHandler.onActivityResult(PaywallResult.Cancelled) }
            }
        })
    }
}

class PaywallActivityLaunchOptions private constructor(val offering: Offering?, val edgeToEdge: Boolean) {
    class Builder {
        private var offering: Offering? = null
        private var edgeToEdge = false
        fun setOffering(offering: Offering?) = apply { this.offering = offering }
        fun setEdgeToEdge(edgeToEdge: Boolean) = apply { this.edgeToEdge = edgeToEdge }
        fun build() = PaywallActivityLaunchOptions(offering, edgeToEdge)
    }
}

class PaywallActivityLaunchIfNeededOptions private constructor(
    val offering: Offering?,
    val requiredEntitlementIdentifier: String?,
    val edgeToEdge: Boolean,
) {
    class Builder {
        private var offering: Offering? = null
        private var requiredEntitlementIdentifier: String? = null
        private var edgeToEdge = false
        fun setOffering(offering: Offering?) = apply { this.offering = offering }
        fun setRequiredEntitlementIdentifier(id: String?) = apply { requiredEntitlementIdentifier = id }
        fun setEdgeToEdge(edgeToEdge: Boolean) = apply { this.edgeToEdge = edgeToEdge }
        fun build() = PaywallActivityLaunchIfNeededOptions(offering, requiredEntitlementIdentifier, edgeToEdge)
    }
}
