/*
 * Two end states, also available under a second name through the alias below.
 */
package paywall3

/** How a paywall shown by the SDK ended, as the floating timer reports it. */
enum class PaywallResult {
    Purchased,
    Dismissed,
}

/** The same result under the name the monetization mappers use. */
typealias MonetizationOutcome2 = PaywallResult
