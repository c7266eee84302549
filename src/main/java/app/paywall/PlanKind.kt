/*
 * OTHER marks a recognised unit with an unlisted count; UNKNOWN marks nothing recognised.
 */
package app.paywall

/** The billing cadence of a plan, as the paywalls label and compare it. */
enum class PlanKind {
    WEEKLY,
    BI_WEEKLY,
    MONTHLY,
    QUARTERLY,
    SEMI_ANNUAL,
    ANNUAL,
    LIFETIME,
    OTHER,
    UNKNOWN,
}
