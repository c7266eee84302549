/*
 * Pairs nullable product and entitlement ids with a surface-entitlement flag.
 */
package app.paywall2

data class Match(
    val productId: String?,
    val entitlementId: String?,
    val viaSurfaceEntitlement: Boolean,
)
