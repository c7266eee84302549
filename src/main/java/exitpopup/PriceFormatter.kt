package exitpopup

import android.content.res.Resources
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.OfferType
import util.HashUtils

/**
 * Pure formatting helper for exit popup price content.
 *
 * All methods take fully-resolved [BannerPriceResult] data and [Resources] for
 * period label strings.
 */
object PriceFormatter {

    // ─── Public API ──────────────────────────────────────────────────────────────

    /**
     * Returns the in-app period label shown below the plan title.
     *
     * Priority:
     * 1. [BannerPriceResult.offerPeriod] — offer period, when present.
     * 2. [BannerPriceResult.basePeriod] — standard subscription base period.
     * 3. [lifetimeLabel]               — non-subscription (lifetime / one-time) product.
     * 4. null                          — no period info available.
     */
    fun formatInappPeriodLabel(
        price: BannerPriceResult,
        resources: Resources,
        lifetimeLabel: String = resources.getString(PaywallStrings.discount_popup_plan_lifetime),
    ): String? {
        // An offer period takes precedence over the base period, so an introductory or promotional
        // term labels the plan instead of the regular billing cycle.
        val activePeriod = price.offerPeriod ?: price.basePeriod
        val fromPeriod = formatPlanPeriodSubscriptionLabel(activePeriod, resources)
        if (fromPeriod != null) return fromPeriod
        // A subscription with no usable period yields null rather than the lifetime label; only
        // non-subscription products fall back to it.
        if (!price.isSubscription && !lifetimeLabel.isNullOrBlank()) return lifetimeLabel
        return null
    }

    /**
     * Returns the formatted full (compare) price label, e.g.
     * `"$19.99/week"`. Returns null if no compare price is available.
     */
    fun formatFullPrice(
        price: BannerPriceResult,
        resources: Resources,
    ): String? = price.fullPrice?.takeUnless { it.isNullOrBlank() }?.let {
        // The compare price is suffixed with its own period when one is given, otherwise with the
        // base period.
        withPeriod(it, price.comparePeriod ?: price.basePeriod, resources)
    }

    /**
     * Returns the compare/full price as given by the billing data, without a period suffix.
     */
    fun formatFullPricePlain(price: BannerPriceResult): String? =
        price.fullPrice?.takeUnless { it.isNullOrBlank() }

    /**
     * Returns the formatted offer price label, always including the period
     * suffix when period info is available.
     * E.g. `"$4.99/month"`.
     */
    fun formatOfferPrice(
        price: BannerPriceResult,
        resources: Resources,
    ): String = withPeriod(
        price.offerPrice,
        price.offerPeriod ?: price.basePeriod,
        resources,
    )

    /**
     * Returns the offer/current price as given by the billing data, or an empty string when blank.
     */
    fun formatOfferPricePlain(price: BannerPriceResult): String =
        price.offerPrice.takeUnless { it.isNullOrBlank() } ?: ""

    // ─── Helpers ─────────────────────────────────────────────────────────────────

    fun withPeriod(
        price: String,
        period: BillingPeriod?,
        resources: Resources,
    ): String {
        // A blank price yields an empty string, never a bare period suffix.
        if (price.isNullOrBlank()) return ""
        if (period == null) return price
        val label = BillingPeriodLabels.displayLabel(period, resources)
            ?.takeUnless { it.isNullOrBlank() }
            ?: return price
        return BillingCopy.priceSlashPeriod(price, label, resources)
    }

    fun formatPlanPeriodSubscriptionLabel(
        period: BillingPeriod?,
        resources: Resources,
    ): String? {
        // A missing or blank unit means no label at all, so callers can fall through to their next
        // option.
        if (period == null || period.unit.isNullOrBlank()) return null
        val planKey = when {
            // Multi-unit periods such as 3 months use the generic display label; the fixed words
            // below only fit a single unit.
            period.unitCount > 1 ->
                BillingPeriodLabels.displayLabel(period, resources)
            period.unit == "year" ->
                resources.getString(PaywallStrings.annual)
            period.unit == "month" ->
                resources.getString(PaywallStrings.monthly)
            period.unit == "week" ->
                resources.getString(PaywallStrings.weekly)
            period.unit == "day" ->
                resources.getString(PaywallStrings.billing_display_daily)
            else -> BillingPeriodLabels.displayLabel(period, resources)
        }.takeUnless { it.isNullOrBlank() } ?: return null
        return BillingCopy.planSubscription(planKey, resources)
    }

    /**
     * Formats the "detail" text: free trial and/or introductory price, followed by
     * the regular price.
     * Returns null when neither trial nor intro offer are present.
     */
    fun formatPriceDetail(
        price: BannerPriceResult,
        resources: Resources,
    ): String? {
        val trial = price.trialPeriod
        // A trial flag without a trial period, or a period without the flag, counts as no trial.
        val hasTrial = price.hasFreeTrial && trial != null
        val intro = price.offerPeriod
        // An introductory offer needs both a period and a non-blank price to be shown.
        val hasIntro = price.offerType == OfferType.INTRODUCTORY && intro != null &&
            !price.offerPrice.isNullOrBlank()
        if (!hasTrial && !hasIntro) return null

        val parts = ArrayList<String>()
        if (hasTrial) {
            parts += BillingCopy.freeTrialLabel(
                BillingPeriodLabels.durationLabel(trial!!, resources),
                resources,
            )
        }
        if (hasIntro) {
            parts += BillingCopy.priceForFirstPeriod(
                price.offerPrice,
                BillingPeriodLabels.perLabel(intro!!, resources),
                BillingPeriodLabels.firstLabel(intro, resources),
                resources,
            )
        }

        // With an intro offer, the regular price is the full price, because the offer price is
        // already used for the first period. With only a trial, the offer price is the price
        // charged after the trial.
        val regular = when {
            hasIntro ->
                price.fullPrice?.takeUnless { it.isNullOrBlank() }?.let { fp ->
                    price.basePeriod?.let { HashUtils.withSuffix(fp, BillingPeriodLabels.perLabel(it, resources)) }
                        ?: fp
                }
            hasTrial ->
                price.basePeriod?.let {
                    HashUtils.withSuffix(price.offerPrice, BillingPeriodLabels.perLabel(it, resources))
                } ?: price.offerPrice.takeUnless { it.isNullOrBlank() }
            else -> null
        }
        if (!regular.isNullOrBlank()) parts += regular
        // Both flags can be true while every part is still blank, so an empty list returns null
        // instead of an empty join.
        if (parts.isEmpty()) return null
        // Example: a 7-day trial plus a regular weekly price gives two parts joined in order,
        // trial first, then intro, then regular.
        return BillingCopy.joinWithThen(parts, resources)
    }
}
