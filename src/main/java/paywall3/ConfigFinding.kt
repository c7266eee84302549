/*
 * Configuration findings whose subtype fixes severity: missing products are errors, unavailable
 * discounts only warnings.
 */
package paywall3

sealed class ConfigFinding(val severity: Severity) {
    data class MissingProduct(val productId: String, val referencedBy: String) : ConfigFinding(Severity.ERROR)
    data class NoDiscountAvailable(val productId: String, val referencedBy: String) : ConfigFinding(Severity.WARNING)
}
