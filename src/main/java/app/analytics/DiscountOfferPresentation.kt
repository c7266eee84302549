/*
 * Immutable bundle of display-ready price and label strings for a discounted offer; the nullable
 * texts may be absent.
 */
package app.analytics

data class DiscountOfferPresentation(
    val headlineFormattedPrice: String,
    val strikethroughFormattedPrice: String?,
    val periodLabel: String,
    val planNameLabel: String,
    val billingSummaryText: String,
    val forFirstPeriodThenPerPeriodText: String?,
    val nowThenAfterPeriodText: String?,
)
