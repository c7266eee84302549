/*
 * Sealed set of actions a paywall can request; each case carries only the identifiers it needs,
 * such as a config key or plan.
 */
package app.paywall6

sealed class PaywallAction {
    data class OpenRevenueCat(
        val configKey: String,
        val planId: String?,
    ) : PaywallAction()

    data class OpenPaywall(val planId: String?) : PaywallAction()

    data class OpenDiscountPopup(
        val configKey: String,
        val popupType: String,
    ) : PaywallAction()

    data class OpenDiscountFullScreen(
        val configKey: String,
    ) : PaywallAction()

    /**
     * planId is non-null here, unlike in OpenPaywall and OpenRevenueCat.
     */
    data class DirectPurchase(val planId: String) : PaywallAction()

    data class BannerError(
        val configKey: String?,
        val planId: String,
    ) : PaywallAction()
}
