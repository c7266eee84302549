/*
 * Builds the view state for an in-app purchase exit popup from a BrilaVioPlate and an optional
 * OfferResult, so the UI only reads ready strings and flags. The companion's from copies the plate
 * texts and, only when the result is a ResolvedOffer, formats prices through PriceFormatter and
 * derives the discount and visibility flags. resolveOfferLabel later fills the headline template
 * with the stored percent and falls back to a caller-supplied label.
 */
package app.brilavio.ui

import android.content.res.Resources
import app.paywall.OfferResult
import app.paywall.PercentTemplateFormatter
import app.paywall.ResolvedOffer
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import exitpopup.PriceFormatter

/**
 * Итоговая модель UI для INAPP exit-попапа.
 *
 * UI не рассчитывает проценты или строки цен — всё берёт из этой модели.
 */
data class InappExitUiModel(
    val subtitle: String?,
    val offerSubtext: String?,
    val disclaimer: String?,
    val offerLabelTemplate: String?,
    val discountPercent: Int?,
    val offerPrice: String,
    val offerPricePlain: String,
    val fullPrice: String?,
    val fullPricePlain: String?,
    val periodLabel: String?,
    val showDiscountPercent: Boolean,
    val showStrikethrough: Boolean,
    val ctaText: String?,
    val cancelText: String?,
    val exitText: String?,
    val iconUrl: String?,
    val backgroundHex: String?,
    val layoutVariant: Int,
    val showCloseIcon: Boolean,
    val showGoBackButton: Boolean,
    val planId: String?,
    val ctaEnabled: Boolean
) {
    companion object {
        /**
         * lifetimePeriodLabel is read from resources on each call unless the caller passes one. It
         * is handed only to the period-label formatter.
         */
        fun from(
            plate: BrilaVioPlate,
            result: OfferResult?,
            resources: Resources,
            lifetimePeriodLabel: String =
                resources.getString(PaywallStrings.discount_popup_plan_lifetime)
        ): InappExitUiModel {
            // Any result that is not a ResolvedOffer, null included, leaves price null. The prices
            // then become empty strings or null, both display flags are false and ctaEnabled is
            // false.
            val resolved = result as? ResolvedOffer
            val price = resolved?.price
            // A percent of 0 or below becomes null, so a 0% offer hides both the percent badge and
            // the strikethrough, the same as a missing price.
            val percent = price?.discountPercent?.takeIf { it > 0 }
            // This is kept in a local because the strikethrough flag below also needs it.
            val fullPrice = price?.let { PriceFormatter.formatFullPrice(it, resources) }
            val fullPricePlain = price?.let { PriceFormatter.formatFullPricePlain(it) }
            // A null showCloseIcon counts as showing the icon, while a null showGoBackButton
            // counts as hiding the button.
            return InappExitUiModel(
                subtitle = plate.disclaimerText,
                offerSubtext = plate.bodyText,
                disclaimer = plate.disclaimerText?.takeIf { it.isNotBlank() },
                offerLabelTemplate = plate.headlineText,
                discountPercent = percent,
                offerPrice = price?.let { PriceFormatter.formatOfferPrice(it, resources) }.orEmpty(),
                offerPricePlain = price?.let { PriceFormatter.formatOfferPricePlain(it) }.orEmpty(),
                fullPrice = fullPrice,
                fullPricePlain = fullPricePlain,
                periodLabel = price?.let {
                    PriceFormatter.formatInappPeriodLabel(it, resources, lifetimePeriodLabel)
                },
                showDiscountPercent = percent != null,
                showStrikethrough = percent != null && fullPrice != null,
                ctaText = plate.ctaButtonText,
                cancelText = plate.goBackButtonText,
                exitText = plate.closeAppText,
                iconUrl = plate.iconUrl,
                backgroundHex = plate.backgroundHex,
                layoutVariant = LayoutVariantNormalizer.normalize(plate.layoutVariant),
                showCloseIcon = plate.showCloseIcon != false,
                showGoBackButton = plate.showGoBackButton == true,
                planId = plate.planId,
                ctaEnabled = resolved != null && price?.offerPrice?.isNotBlank() == true
            )
        }

        fun resolveOfferLabel(model: InappExitUiModel, defaultLabel: String): String {
            // A null or blank template returns defaultLabel without any formatting.
            val template = model.offerLabelTemplate?.takeIf { it.isNotBlank() } ?: return defaultLabel
            val resolved = PercentTemplateFormatter.resolvePercentTemplate(template, model.discountPercent)
            // A substitution that yields a blank string also falls back to defaultLabel.
            return resolved.ifBlank { defaultLabel }
        }
    }
}
