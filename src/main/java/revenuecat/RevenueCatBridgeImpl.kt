/*
 * Forwards bridge calls to a RevenueCat Purchases instance taken from the provider on each call.
 * It adapts the SDK's callback interfaces to plain success and error lambdas.
 */
package revenuecat

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

internal class RevenueCatBridgeImpl(
    private val provider: () -> Purchases,
) : RevenueCatBridge {

    override val appUserId: String?
        get() = try {
            // Reads the shared instance directly rather than through the provider, and maps any
            // exception thrown while reading it to null.
            Purchases.sharedInstance.appUserID
        } catch (e: Exception) {
            null
        }

    override fun setAttributes(attributes: Map<String, String>) {
        provider().setAttributes(attributes)
    }

    override fun setEmail(email: String) {
        provider().setEmail(email)
    }

    override fun logIn(appUserId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        provider().logIn(appUserId, object : LogInCallback {
            override fun onReceived(customerInfo: CustomerInfo, created: Boolean) = onSuccess()
            // SDK errors are wrapped in IllegalStateException with only the message, which matches
            // the Throwable type the no-op bridge reports. Customer info and the created flag are
            // dropped.
            override fun onError(error: PurchasesError) = onError(IllegalStateException(error.message))
        })
    }

    override fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        provider().logOut(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) = onSuccess()
            override fun onError(error: PurchasesError) = onError(IllegalStateException(error.message))
        })
    }
}
