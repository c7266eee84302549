package paywall3

/** Any outcome other than a purchase - nothing to route. */
internal object OutcomeIgnored : MonetizationOutcome()
