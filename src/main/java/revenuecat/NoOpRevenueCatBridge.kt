/*
 * Implements the RevenueCat bridge with no backing client: appUserId is null, the attribute and
 * email setters do nothing, and logIn and logOut report failure through onError without ever
 * calling onSuccess.
 */
package revenuecat

internal class NoOpRevenueCatBridge : RevenueCatBridge {

    override val appUserId: String?
        get() = null

    override fun setAttributes(attributes: Map<String, String>) = Unit

    override fun setEmail(email: String) = Unit

    override fun logIn(appUserId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        onError(IllegalStateException("RevenueCat not configured"))
    }

    override fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        onError(IllegalStateException("RevenueCat not configured"))
    }
}
