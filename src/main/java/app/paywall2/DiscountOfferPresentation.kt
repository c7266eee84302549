/*
 * Each constant carries its lowercase event suffix in value, so renaming a constant does not
 * change event names.
 */
package app.paywall2

/**
 * How a RevenueCat paywall request ended, as the last part of its telemetry event name
 * (rc_<label>_paywall_<value>).
 */
enum class DiscountOfferPresentation(val value: String) {
    SHOWN("shown"),
    PURCHASED("purchased"),
    RESTORED("restored"),
    ALREADY_OWNED("already_owned"),
    DISMISSED("dismissed"),
    SKIPPED_BY_FREQUENCY("skipped_by_frequency"),
    ERROR("error"),
}
