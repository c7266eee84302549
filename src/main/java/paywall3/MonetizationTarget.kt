/*
 * Models the destination of a floating-timer tap and turns it into a Route.
 */
package paywall3

/** Where a floating-timer tap sends the user, recorded as a [Route]. */
sealed class MonetizationTarget {
    /** A popup offer of [popupType] ("discount" or "remove_ads"). */
    data class Offer(val popupType: String) : MonetizationTarget()

    /** The RevenueCat paywall of [configKey]. */
    data class Paywall(val configKey: String) : MonetizationTarget()
}

/** The full-screen discount banner. */
object DiscountBannerTarget : MonetizationTarget()

/**
 * Covers all three targets. An offer keeps its popup type, a paywall keeps its config key, and the
 * banner opens the "discount" popup, so it routes the same as Offer("discount").
 */
internal fun MonetizationTarget.toMonetizationRoute(): Route = when (this) {
    is MonetizationTarget.Offer -> Route.Popup(popupType)
    is MonetizationTarget.Paywall -> Route.RevenueCatPaywall(configKey)
    DiscountBannerTarget -> Route.Popup("discount")
}
