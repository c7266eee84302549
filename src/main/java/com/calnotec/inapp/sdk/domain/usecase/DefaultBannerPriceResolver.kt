package com.calnotec.inapp.sdk.domain.usecase

import android.content.res.Resources
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.OfferType
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * Pure domain implementation of [BannerPriceResolver].
 *
 * No Android Context is used — only [Resources] is used for string formatting.
 * This keeps all decision-making (intro vs comparison) inside the domain layer, away from data and UI.
 *
 * ## Offer paths
 * - [OfferType.INTRODUCTORY]: product itself has at least two paid phases
 * - [OfferType.COMPARISON]:   product has no intro offer but a compare product is given
 * - [OfferType.NONE]:         neither — returns plain base price string
 */
/** The name the Koin module builds it under. */
typealias BannerPriceResolver2 = DefaultBannerPriceResolver

class DefaultBannerPriceResolver(
    private val resources: Resources
) : BannerPriceResolver {

    /**
     * Main entry point. Pass the current product and an optional comparison product.
     * Logs debug summary lines so integrators can see the decision without debugger access.
     */
    override fun resolve(current: SubscriptionInfo, info: SubscriptionInfo?): BannerPriceResult {
        // --- Extract paid and trial phases from the product itself ---
        val currentTrialPhase = current.pricingPhases.firstOrNull { it.isFreeTrial }
        // Zero-priced non-trial phases are dropped here, so a free phase not flagged as a trial
        // can never become the intro offer or count toward the two-phase test.
        val currentPaidPhases = current.pricingPhases.filter { !it.isFreeTrial && it.priceAmountMicros > 0L }
        val currentTrialPeriod = currentTrialPhase?.let { phase ->
            phase.billingPeriod?.let { BillingPeriod(it, phase.billingCycleCount) }
        }

        val logger = timber.log.Timber
        logger.tag(TAG)
        logger.d(
            "resolve: productId=%s paidPhases=%d hasTrialPhase=%b trialPeriod=%s compareId=%s",
            current.productId,
            currentPaidPhases.size,
            currentTrialPhase != null,
            currentTrialPeriod?.durationLabel ?: "none",
            info?.productId ?: "none"
        )

        // ── PATH 1: Product itself has introductory phases ──────────────────
        // Example: product has [$0.99 for 1 week, $4.99/month, ...]
        if (currentPaidPhases.size >= 2) {
            // Relies on the store listing phases in billing order; the first paid phase is taken
            // as the offer whatever its price.
            val introPhase = currentPaidPhases.first()     // Phase 1 = the offer (e.g. $0.99/week)
            val fullPhase  = currentPaidPhases.last()      // Last paid phase = base (e.g. $4.99/month)

            val offerPeriod = introPhase.billingPeriod?.let { BillingPeriod(it, introPhase.billingCycleCount) }
            // The base period carries no cycle count, so it reads as a per-period rate rather than
            // a fixed duration.
            val basePeriod  = fullPhase.billingPeriod?.let  { BillingPeriod(it) }

            // A blank offer price falls back to the product's headline price so the first section
            // is never empty.
            val offerPrice = introPhase.formattedPrice.ifBlank { current.formattedPrice }
            val fullPrice  = fullPhase.formattedPrice.ifBlank  { null }

            // Compute discount percentage between offer and full price using raw micros.
            // Only included when result is 1–99; hidden for free (100%) or invalid inputs.
            val offerMicros = introPhase.priceAmountMicros
            val fullMicros = fullPhase.priceAmountMicros
            // Micros are compared exactly; a 990000 offer against a 4990000 full price gives
            // (4000000*100/4990000).toInt() = 80.
            val discountPercent = if (fullMicros > 0L && offerMicros < fullMicros) {
                // The floating result is truncated, not rounded, so 79.9 shows as 79.
                val pct = ((fullMicros - offerMicros) * 100.0 / fullMicros).toInt()
                // A tiny gap that truncates to 0, or a free offer at 100, is treated as no
                // discount.
                pct.takeIf { it in 1..99 }
                    ?: run {
                        logger.tag(TAG)
                        logger.w("discountPercent: pct=%d out of 1..99 range — discarded", pct)
                        null
                    }
            } else {
                logger.tag(TAG)
                logger.w("discountPercent: cannot calculate — offerMicros=%d fullMicros=%d", offerMicros, fullMicros)
                null
            }

            logger.tag(TAG)
            logger.d(
                "INTRODUCTORY: productId=%s offerPrice=%s fullPrice=%s discountPct=%s offerPeriod=%s basePeriod=%s trialPeriod=%s paidPhaseCount=%d",
                current.productId,
                offerPrice,
                fullPrice ?: "–",
                discountPercent ?: "none",
                offerPeriod?.durationLabel ?: "–",
                basePeriod?.perLabel ?: "–",
                currentTrialPeriod?.durationLabel ?: "none",
                currentPaidPhases.size
            )

            // Build the string prefix sections with localised period labels
            val firstSection = if (offerPeriod != null)
                BillingCopy.priceForFirstPeriod(
                    offerPrice,
                    BillingPeriodLabels.perLabel(offerPeriod, resources),
                    BillingPeriodLabels.firstLabel(offerPeriod, resources),
                    resources
                )
            else offerPrice

            // "then <fullPrice>/period"
            val thenSection = if (fullPrice != null && basePeriod != null)
                // The per-period label is appended directly to the price string, so the label
                // itself must carry any separator.
                BillingCopy.thenPrice(fullPrice + BillingPeriodLabels.perLabel(basePeriod, resources), resources)
            else if (fullPrice != null)
                BillingCopy.thenPrice(fullPrice, resources)
            else null

            // Without a usable full price the message is only the offer section, with no "then"
            // clause.
            val phrase = if (thenSection != null) "$firstSection, $thenSection" else firstSection
            val message = buildPeriodSummary(currentTrialPeriod, phrase)

            // showIntroductoryFee depends only on the base phase having a period, not on a
            // discount being found.
            return BannerPriceResult(
                offerPrice       = offerPrice,
                fullPrice = fullPrice,
                discountPercent        = discountPercent,
                offerPeriod   = offerPeriod,
                basePeriod = basePeriod,
                summaryText                = message,
                offerType                   = OfferType.INTRODUCTORY,
                hasFreeTrial     = currentTrialPeriod != null,
                trialPeriod   = currentTrialPeriod,
                isSubscription    = basePeriod != null,
            )
        }

        // ── PATH 2: Product has no intro offer — use compareProduct ──────────
        // Example: product=$4.99/month, base=$9.99/month
        if (info != null) {
            // Currency mismatch or invalid prices → comparison is meaningless,
            // so no discount and no struck-through full price are shown.
            val compareValid = currentCurrencyMatches(current, info) &&
                    info.numericPrice > 0 && current.numericPrice < info.numericPrice

            // An invalid comparison still builds a message; it only loses the struck-through price
            // and discount.
            if (!compareValid) {
                logger.tag(TAG)
                logger.w(
                    "COMPARISON: cannot compare productId=%s (%.2f %s) vs compareId=%s (%.2f %s) — currency mismatch or invalid prices",
                    current.productId,
                    current.numericPrice,
                    current.currencyCode,
                    info.productId,
                    info.numericPrice,
                    info.currencyCode
                )
            }

            // Uses numericPrice here rather than micros, so the $4.99 vs $9.99 example gives
            // (5.0/9.99*100).toInt() = 50.
            val discountPct = if (compareValid)
                ((info.numericPrice - current.numericPrice) / info.numericPrice * 100).toInt()
                    .takeIf { it in 1..99 }   // hide 0% and 100% (free) edge cases
            else null

            // Falls back to the compare product's period when the current product's last paid
            // phase has no billing period.
            val intro = current.pricingPhases.lastOrNull { !it.isFreeTrial }
            val introPeriod = intro?.billingPeriod?.let { BillingPeriod(it) }
                ?: info.pricingPhases.lastOrNull { !it.isFreeTrial }
                    ?.billingPeriod?.let { BillingPeriod(it) }
            val baseFromCompare = info.pricingPhases.lastOrNull { !it.isFreeTrial }
                ?.billingPeriod?.let { BillingPeriod(it) }
                ?.takeIf { it.unit != introPeriod?.unit }
            // The full price is shown only when a valid 1 to 99 discount exists, so it never
            // appears alone.
            val fullPriceDisplay = if (discountPct != null) info.formattedPrice else null

            logger.tag(TAG)
            logger.d(
                "COMPARISON: productId=%s offerPrice=%s compareId=%s fullPrice=%s discountPct=%s basePeriod=%s comparePeriod=%s trialPeriod=%s",
                current.productId,
                current.formattedPrice,
                info.productId,
                fullPriceDisplay ?: "–",
                discountPct ?: "none",
                introPeriod?.perLabel ?: "–",
                baseFromCompare?.perLabel ?: "same",
                currentTrialPeriod?.durationLabel ?: "none"
            )

            val firstSection = buildString {
                append(current.formattedPrice)
                append(introPeriod?.let { BillingPeriodLabels.perLabel(it, resources) } ?: "")
            }
            val thenSection = buildString {
                if (fullPriceDisplay != null) {
                    // The full price is wrapped in an s tag, so the message must be rendered as
                    // HTML for the strike-through to show.
                    append(" <s>")
                    append(fullPriceDisplay)
                    if (baseFromCompare != null) append(BillingPeriodLabels.perLabel(baseFromCompare, resources))
                    append("</s>")
                }
            }
            // The trial clause, when present, is placed ahead of the price text by
            // buildPeriodSummary.
            val message = buildPeriodSummary(currentTrialPeriod, "$firstSection$thenSection")

            return BannerPriceResult(
                offerPrice         = current.formattedPrice,
                fullPrice = fullPriceDisplay,
                discountPercent          = discountPct,
                offerPeriod     = null,
                basePeriod = introPeriod,
                comparePeriod = baseFromCompare,
                summaryText                  = message,
                offerType                     = OfferType.COMPARISON,
                hasFreeTrial       = currentTrialPeriod != null,
                trialPeriod     = currentTrialPeriod,
                isSubscription      = introPeriod != null,
            )
        }

        // ── PATH 3: No intro offer, no compare product → plain base price ─────
        // Example: product=$4.99/month, no promotions
        val intro = current.pricingPhases.lastOrNull { !it.isFreeTrial }
        // With only a trial phase or no phases, basePeriod is null and the message is the bare
        // price.
        val basePeriod = intro?.billingPeriod?.let { BillingPeriod(it) }

        logger.tag(TAG)
        logger.d(
            "NONE: productId=%s price=%s basePeriod=%s trialPeriod=%s — no introductory offer and no compare product",
            current.productId,
            current.formattedPrice,
            basePeriod?.perLabel ?: "–",
            currentTrialPeriod?.durationLabel ?: "none"
        )

        val fullPrice = buildString {
            append(current.formattedPrice)
            basePeriod?.let { append(BillingPeriodLabels.perLabel(it, resources)) }
        }
        val message = buildPeriodSummary(currentTrialPeriod, fullPrice)

        return BannerPriceResult(
            offerPrice         = current.formattedPrice,
            fullPrice = null,
            discountPercent          = null,
            offerPeriod     = null,
            basePeriod = basePeriod,
            summaryText                  = message,
            offerType                     = OfferType.NONE,
            hasFreeTrial       = currentTrialPeriod != null,
            trialPeriod     = currentTrialPeriod,
            isSubscription      = basePeriod != null,
        )
    }

    /**
     * Prepends a localised free-trial duration clause to [price].
     * Returns [price] unchanged when no trial period is configured.
     */
    fun buildPeriodSummary(trialPeriod: BillingPeriod?, price: String): String {
        // A product with a trial phase but no billing period also lands here, since the trial
        // period is then null.
        if (trialPeriod == null) return price
        val phrase = BillingCopy.freeTrialLabel(BillingPeriodLabels.durationLabel(trialPeriod, resources), resources)
        return BillingCopy.trialCommaSummary(phrase, price, resources)
    }

    private fun currentCurrencyMatches(current: SubscriptionInfo, other: SubscriptionInfo): Boolean =
        !current.currencyCode.isBlank() && current.currencyCode == other.currencyCode

    private companion object {
        const val TAG = "BannerPrice"
    }
}
