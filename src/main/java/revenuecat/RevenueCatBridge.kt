/*
 * Keeps user identity calls behind one interface, so a no-op implementation can stand in.
 */
package revenuecat

/**
 * The user identity in RevenueCat: app user id, attributes, log in and out. [RevenueCatBridgeImpl]
 * hands on to Purchases; [NoOpRevenueCatBridge] serves when RevenueCat is not configured.
 */
internal interface RevenueCatBridge {
    /**
     * Nullable, so callers must handle an absent id.
     */
    val appUserId: String?

    fun setAttributes(attributes: Map<String, String>)

    fun setEmail(email: String)

    /**
     * Both outcomes come back as callbacks rather than return values.
     */
    fun logIn(appUserId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit)

    fun logOut(onSuccess: () -> Unit, onError: (Throwable) -> Unit)
}
