package revenuecat

import app.core.DialogSpeedLimitBinding
import app.core.TypedHolder
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.revenuecat.purchases.Purchases

/**
 * [provider] is invoked on every operation rather than once, so each call uses whatever instance
 * it returns then.
 */
internal class RevenueCatBridgeImpl(
    private val provider: () -> Purchases,
) : RevenueCatBridge {

    override val appUserId: String?
        get() = try {
            // Reads the shared SDK instance, not [provider]; any exception here yields null
            // instead of propagating.
            RevenueCatSDK.getSharedPurchases().appUserID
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
        provider().logIn(appUserId, DialogSpeedLimitBinding(2, onSuccess, onError))
    }

    override fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        provider().logOut(TypedHolder(2, onSuccess, onError))
    }
}
