/*
 * Turns Play Billing ProductDetails into SubscriptionInfo through two stateless paths. For
 * subscriptions, OfferSelector picks one offer, its pricing phases become summaries, zero-priced
 * phases set the trial fields, and the first positive-priced phase gives the headline price. For
 * one-time products, the price comes from the one-time offer, and no trial is set. Both paths
 * convert micros with the shared MICROS_DIVISOR and log each step through Timber.
 */
package tg.billing

import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary
import timber.log.Timber

/**
 * Maps [ProductDetails] to SDK [SubscriptionInfo] using [OfferSelector].
 */
object BillingMapper {

    /**
     * Maps subscription [ProductDetails] to [SubscriptionInfo] using the best offer (trial-aware).
     * Returns **null** when the product should be **skipped** (no offer, no pricing phases, or no paid phase).
     */
    fun toSubscriptionInfo(productDetails: ProductDetails): SubscriptionInfo? {
        Timber.d("[BillingMapper] mapSub start product=%s", productDetails.productId)
        // selectBest returns null when the product has no subscription offers or none with a
        // positive-priced phase, so the product is skipped.
        val bestOffer = OfferSelector.selectBest(productDetails) ?: run {
            Timber.d("[BillingMapper] mapSub skip product=%s reason=no_offer", productDetails.productId)
            return null
        }
        // Serializes the whole ProductDetails with a fresh Gson on every call, only for this debug
        // line.
        Timber.d("[BillingMapper]  product=m%s ", Gson().toJson(productDetails))

        val phases = bestOffer.pricingPhases.pricingPhaseList
        if (phases.isEmpty()) {
            Timber.d("[BillingMapper] mapSub skip product=%s reason=no_pricing_phases", productDetails.productId)
            return null
        }

        // Null formatted prices and currency codes become empty strings, and the other fields are
        // copied unchanged, keeping the offer's phase order.
        val phaseSummaries = phases.map { phase ->
            SubscriptionPhaseSummary(
                formattedPrice = phase.formattedPrice ?: "",
                priceAmountMicros = phase.priceAmountMicros,
                priceCurrencyCode = phase.priceCurrencyCode ?: "",
                billingPeriod = phase.billingPeriod,
                billingCycleCount = phase.billingCycleCount,
                recurrenceMode = phase.recurrenceMode
            )
        }

        Timber.d(
            "[BillingMapper] product=%s offerToken=%s phases=%d",
            productDetails.productId,
            bestOffer.offerToken,
            phaseSummaries.size
        )
        phaseSummaries.forEachIndexed { index, phaseSummary ->
            Timber.d(
                "[BillingMapper]   phase[%d] free=%s price=%s micros=%d period=%s cycles=%d recurrence=%d",
                index,
                phaseSummary.isFreeTrial,
                phaseSummary.formattedPrice,
                phaseSummary.priceAmountMicros,
                phaseSummary.billingPeriod,
                phaseSummary.billingCycleCount,
                phaseSummary.recurrenceMode
            )
        }

        // A trial is any zero-micros phase, and its duration comes from the first one; phases [0
        // micros P1W, 4_990_000 P1M] give hasFreeTrial true and trialDuration "P1W".
        val hasFreeTrial = phases.any { it.priceAmountMicros == 0L }
        val trialPhase = phases.firstOrNull { it.priceAmountMicros == 0L }
        val trialDuration = trialPhase?.billingPeriod
        // The first positive-priced phase sets the price even when later phases cost differently;
        // a product with only zero-priced phases is skipped.
        val paidPhase = phases.firstOrNull { it.priceAmountMicros > 0L } ?: run {
            Timber.d("[BillingMapper] mapSub skip product=%s reason=no_paid_phase", productDetails.productId)
            return null
        }

        // numericPrice divides micros by a Double, so 4_990_000 becomes 4.99.
        val result = SubscriptionInfo(
            productId = productDetails.productId,
            title = productDetails.title ?: "",
            numericPrice = paidPhase.priceAmountMicros / MICROS_DIVISOR,
            formattedPrice = paidPhase.formattedPrice ?: "",
            currencyCode = paidPhase.priceCurrencyCode ?: "",
            hasFreeTrial = hasFreeTrial,
            trialDuration = trialDuration,
            pricingPhases = phaseSummaries
        )
        Timber.d(
            "[BillingMapper] mapSub done product=%s display=%s numeric=%.4f currency=%s hasTrial=%s trial=%s",
            result.productId,
            result.formattedPrice,
            result.numericPrice,
            result.currencyCode,
            result.hasFreeTrial,
            result.trialDuration
        )
        return result
    }

    /** Maps in-app product to [SubscriptionInfo] (no trial). */
    fun toSubscriptionInfoFromInApp(productDetails: ProductDetails): SubscriptionInfo {
        Timber.d("[BillingMapper] mapInApp start product=%s", productDetails.productId)
        // When the one-time offer is null, the price is 0.0 and the formatted price and currency
        // are empty, so this path always returns a value.
        val offer = productDetails.oneTimePurchaseOfferDetails
        val result = SubscriptionInfo(
            productId = productDetails.productId,
            title = productDetails.title ?: "",
            numericPrice = (offer?.priceAmountMicros ?: 0L) / MICROS_DIVISOR,
            formattedPrice = offer?.formattedPrice ?: "",
            currencyCode = offer?.priceCurrencyCode ?: "",
            hasFreeTrial = false,
            trialDuration = null
        )
        Timber.d(
            "[BillingMapper] mapInApp done product=%s display=%s numeric=%.4f currency=%s",
            result.productId,
            result.formattedPrice,
            result.numericPrice,
            result.currencyCode
        )
        return result
    }

    /**
     * A Double divisor keeps fractions; Long division would cut 4_990_000 down to 4.
     */
    private const val MICROS_DIVISOR = 1_000_000.0
}
