/*
 * Maps a trimmed action string, ignoring case, to a paywall kind; null or unknown values fall back
 * to REWARDED_VS_GO_PRO.
 */
package app.paywall

fun parseQuotaExceededAction(rawAction: String?): PaywallKind {
    return when (rawAction?.trim()?.lowercase()) {
        "open_paywall" -> PaywallKind.PAYWALL
        "open_discount_full_screen" -> PaywallKind.DISCOUNT_FULL_SCREEN
        "open_discount_popup" -> PaywallKind.DISCOUNT_POPUP
        else -> PaywallKind.REWARDED_VS_GO_PRO
    }
}
