/*
 * A closed set of four outcomes for tapping one popup CTA.
 */
package app.paywall

/** What a rewarded-vs-pro popup CTA does when tapped (see RewardedPopupCtaResolver). */
enum class CtaAction {
    WATCH_AD,
    PAYWALL,
    CUSTOM,
    UNSUPPORTED,
}
