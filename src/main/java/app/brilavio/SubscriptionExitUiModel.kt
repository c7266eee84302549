/*
 * Builds a display-ready model for the exit popup from a plate and an optional offer result. The
 * factory copies texts, flags and styling from the plate. It formats the offer's price fields
 * through PriceFormatter and derives the discount and button state from both. resolveOfferLabel
 * works on a finished model, so from has to run first. When the offer is not a ResolvedOffer,
 * every price field is empty or null.
 */
package app.brilavio

import android.content.res.Resources
import app.paywall.OfferResult
import app.paywall.PercentTemplateFormatter
import app.paywall.ResolvedOffer
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import exitpopup.PriceFormatter

/**
 * UI model for exit popup.
 */
data class SubscriptionExitUiModel(
    val subtitle: String?,
    val offerLabelTemplate: String?,
    val discountPercent: Int?,
    val offerPrice: String,
    val offerPricePlain: String,
    val fullPrice: String?,
    val fullPricePlain: String?,
    val planPeriodLabel: String?,
    val showDiscountPercent: Boolean,
    val showStrikethrough: Boolean,
    val priceDetail: String?,
    val disclaimer: String?,
    val ctaText: String?,
    val cancelText: String?,
    val exitText: String?,
    val iconUrl: String?,
    val backgroundHex: String?,
    val layoutVariant: Int,
    val showCloseIcon: Boolean,
    val showGoBackButton: Boolean,
    val planId: String?,
    val ctaEnabled: Boolean,
    val timerSeconds: Int?,
) {
    companion object {
        /**
         * resources is passed only to the PriceFormatter calls that take it; the plain variants
         * are formatted without it.
         */
        fun from(
            plate: BrilaVioPlate,
            offerResult: OfferResult?,
            resources: Resources,
            fallbackDisclaimer: String? = null,
        ): SubscriptionExitUiModel {
            // Any OfferResult other than ResolvedOffer, including null, counts as having no price.
            // Every price-derived field then becomes null, offerPrice and offerPricePlain become
            // empty strings, and ctaEnabled is false.
            val resolved = offerResult as? ResolvedOffer
            val price = resolved?.price

            // Zero or negative discounts count as no discount, so a discount of 0 gives null,
            // which hides both the percent badge and the strikethrough below.
            val discountPercent = price?.discountPercent?.takeIf { it > 0 }
            val fullPrice = price?.let { PriceFormatter.formatFullPrice(it, resources) }
            val fullPricePlain = price?.let { PriceFormatter.formatFullPricePlain(it) }
            val priceDetail = price?.let { PriceFormatter.formatPriceDetail(it, resources) }

            // The fallback disclaimer only applies to subscription prices
            val disclaimer = plate.disclaimerText?.takeIf { it.isNotBlank() }
                ?: fallbackDisclaimer?.takeIf { price?.isSubscription == true && it.isNotBlank() }

            // The offer period wins over the base period, and if both are null the label formatter
            // receives null.
            val billingPeriod = price?.offerPeriod ?: price?.basePeriod

            // Absent plate flags differ: a null showCloseIcon still shows the icon, while a null
            // showGoBackButton hides the button. The CTA is enabled only for a resolved offer with
            // a non-blank offerPrice.
            return SubscriptionExitUiModel(
                subtitle = plate.bodyText,
                offerLabelTemplate = plate.headlineText,
                discountPercent = discountPercent,
                offerPrice = price?.let { PriceFormatter.formatOfferPrice(it, resources) }.orEmpty(),
                offerPricePlain = price?.let { PriceFormatter.formatOfferPricePlain(it) }.orEmpty(),
                fullPrice = fullPrice,
                fullPricePlain = fullPricePlain,
                planPeriodLabel = PriceFormatter.formatPlanPeriodSubscriptionLabel(billingPeriod, resources),
                showDiscountPercent = discountPercent != null,
                showStrikethrough = discountPercent != null && fullPrice != null,
                priceDetail = priceDetail,
                disclaimer = disclaimer,
                ctaText = plate.ctaButtonText,
                cancelText = plate.goBackButtonText,
                exitText = plate.closeAppText,
                iconUrl = plate.iconUrl,
                backgroundHex = plate.backgroundHex,
                layoutVariant = BrilaVioLayoutResolver.normalize(plate.layoutVariant),
                showCloseIcon = plate.showCloseIcon != false,
                showGoBackButton = plate.showGoBackButton == true,
                planId = plate.planId,
                ctaEnabled = resolved != null && price?.offerPrice?.isNotBlank() == true,
                timerSeconds = plate.timerSeconds,
            )
        }

        /**
         * Falls back to defaultLabel when the template is null or blank, or when resolving it
         * gives a blank string. The stored discountPercent, which may be null, fills the template.
         */
        fun resolveOfferLabel(model: SubscriptionExitUiModel, defaultLabel: String): String {
            val template = model.offerLabelTemplate?.takeIf { it.isNotBlank() } ?: return defaultLabel
            val resolved = PercentTemplateFormatter.resolvePercentTemplate(template, model.discountPercent)
            return resolved.ifBlank { defaultLabel }
        }
    }
}
