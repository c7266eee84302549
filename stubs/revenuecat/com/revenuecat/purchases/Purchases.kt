// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases:purchases), whose real build needs
// Play Billing 7 and RevenueCat's servers. This one answers from StandInRevenueCatBackend on this
// machine: a customer with no active entitlement, no offerings, a purchase that ends cancelled and a
// restore that finds nothing, unless a test's own call has set an entitlement.
package com.revenuecat.purchases

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.SyncAttributesAndOfferingsCallback
import com.revenuecat.purchases.paywalls.events.CustomPaywallImpressionParams
import java.util.UUID

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    companion object {
        @Volatile private var shared: Purchases? = null

        val isConfigured: Boolean get() = shared != null

        @JvmStatic
        var sharedInstance: Purchases
            get() = shared ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance.")
            internal set(value) { shared = value }

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            val p = Purchases(configuration)
            shared = p
            return p
        }

        /** Drops the configured instance (a fresh process). */
        internal fun clear() { shared = null }
    }

    private val main = Handler(Looper.getMainLooper())

    @Volatile var appUserID: String = configuration.appUserID ?: ("\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", ""))
        private set

    val isAnonymous: Boolean get() = appUserID.startsWith("\$RCAnonymousID:")

    private val attributes = LinkedHashMap<String, String?>()

    fun setAttributes(attributes: Map<String, String>) { synchronized(this.attributes) { this.attributes.putAll(attributes) } }

    fun setEmail(email: String?) { synchronized(attributes) { attributes["\$email"] = email } }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        val info = StandInRevenueCatBackend.customerInfo(appUserID)
        main.post { callback.onReceived(info) }
    }

    /**
     * Reads the same local record as getCustomerInfo, so it finds only entitlements a test
     * granted; RevenueCat would first query the store's purchases.
     */
    fun restorePurchases(callback: ReceiveCustomerInfoCallback) = getCustomerInfo(callback)

    fun logIn(newAppUserID: String, callback: LogInCallback) {
        // Here created means only that the ID differs from the current one; RevenueCat reports
        // whether its servers made a new user, so switching to a known ID gives false there.
        val created = newAppUserID != appUserID
        appUserID = newAppUserID
        val info = StandInRevenueCatBackend.customerInfo(appUserID)
        main.post { callback.onReceived(info, created) }
    }

    fun logOut(callback: ReceiveCustomerInfoCallback) {
        if (isAnonymous) {
            main.post { callback.onError(PurchasesError(PurchasesErrorCode.LogOutWithAnonymousUserError, "Called logOut but the current user is anonymous")) }
            return
        }
        appUserID = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
        getCustomerInfo(callback)
    }

    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val offerings = StandInRevenueCatBackend.offerings()
        main.post { callback.onReceived(offerings) }
    }

    fun syncAttributesAndOfferingsIfNeeded(callback: SyncAttributesAndOfferingsCallback) {
        val offerings = StandInRevenueCatBackend.offerings()
        main.post { callback.onSuccess(offerings) }
    }

    /** No store sheet opens here: the purchase ends as the user cancelling it, without paying. */
    fun purchase(params: PurchaseParams, callback: PurchaseCallback) {
        main.post {
            callback.onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "Purchase was cancelled."), true)
        }
    }

    fun trackCustomPaywallImpression(params: CustomPaywallImpressionParams) {
        StandInRevenueCatBackend.recordImpression(params)
    }
}

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String, val appUserID: String?) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun build() = PurchasesConfiguration(context, apiKey, appUserID)
    }
}

enum class PurchasesErrorCode(val description: String) {
    UnknownError("Unknown error."),
    PurchaseCancelledError("Purchase was cancelled."),
    StoreProblemError("There was a problem with the store."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    ProductNotAvailableForPurchaseError("The product is not available for purchase."),
    ProductAlreadyPurchasedError("This product is already active for the user."),
    NetworkError("Error performing request."),
    ConfigurationError("There is an issue with your configuration."),
    LogOutWithAnonymousUserError("Called logOut but the current user is anonymous."),
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description
    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}

enum class ProductType { SUBS, INAPP, UNKNOWN }

class PurchaseParams private constructor(val activity: android.app.Activity, val packageToPurchase: Package) {
    class Builder(private val activity: android.app.Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(activity, packageToPurchase)
    }
}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit,
) = getCustomerInfo(object : ReceiveCustomerInfoCallback {
    override fun onReceived(customerInfo: CustomerInfo) = onSuccess(customerInfo)
    override fun onError(error: PurchasesError) = onError(error)
})

fun Purchases.restorePurchasesWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo) -> Unit,
) = restorePurchases(object : ReceiveCustomerInfoCallback {
    override fun onReceived(customerInfo: CustomerInfo) = onSuccess(customerInfo)
    override fun onError(error: PurchasesError) = onError(error)
})

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (com.revenuecat.purchases.models.StoreTransaction?, CustomerInfo) -> Unit,
) = purchase(purchaseParams, object : PurchaseCallback {
    override fun onCompleted(storeTransaction: com.revenuecat.purchases.models.StoreTransaction, customerInfo: CustomerInfo) = onSuccess(storeTransaction, customerInfo)
    override fun onError(error: PurchasesError, userCancelled: Boolean) = onError(error, userCancelled)
})
