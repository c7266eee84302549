package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.BannerBodyContent
import com.calnotec.inapp.sdk.data.model.BannerDisplayData
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import timber.log.Timber

/**
 * Default implementation of [BannerDisplayResolver].
 *
 * Decision rules:
 * - `display_text.headline_text` null or blank → headlineText is null (View applies string resource default).
 * - `display_text.body_text` null or blank → bodyText is null (View applies string resource default).
 * - `isDirectPurchase == true`:
 *   - `pricePending == true`        → bodyContent = Pending.
 *   - `pricePending == false`       → bodyContent = Price | Text(bodyText ?: null) depending on price resolution.
 * - `isDirectPurchase == false`      → bodyContent = Text(bodyText ?: null); a resolved price only supplies discountPercent and basePeriod.
 */
internal class DefaultBannerDisplayResolver(
    private val priceUseCase: BannerPriceResolver
) : BannerDisplayResolver {

    override fun resolve(
        isDirectPurchase: Boolean,
        variantConfig: VariantConfig,
        priceInfo: SubscriptionInfo?,
        compareInfo: SubscriptionInfo?,
        pricePending: Boolean
    ): BannerDisplayData {
        // Shared log tag so every step of one resolve call can be filtered together.
        val bannerTag = "BannerDisplay"

        // 1. headlineText
        val headlineText = variantConfig.headlineText?.takeIf { it.isNotBlank() }
            ?: null // null → View applies string resource default

        // 2. bodyText override — null means View applies string resource default
        val bodyTextOverride = variantConfig.bodyText?.takeIf { it.isNotBlank() }
            ?: null // null → View applies string resource default

        Timber.tag(bannerTag).d(
            "resolve: isDirectPurchase=%b pricePending=%b priceId=%s compareId=%s headlineText=%s",
            isDirectPurchase, pricePending, priceInfo?.productId ?: "null", compareInfo?.productId ?: "null",
            headlineText ?: "(default)"
        )

        // 3. Compute price result (only when the price is not pending and priceInfo is available)
        val priceResult = if (!pricePending && priceInfo != null) {
            // Skipped while pending, so a stale or partial priceInfo never produces a price line
            // or a discount.
            priceUseCase.resolve(priceInfo, compareInfo).also { result ->
                Timber.tag(bannerTag)
                    .d("priceResult: offerType=%s discountPct=%s summary='%s'", result.offerType, result.discountPercent ?: "none", result.summaryText)
            }
        } else null

        // 4. Body content
        val bodyContent = when {
            // Case A: direct_purchase + still loading price
            isDirectPurchase && pricePending -> {
                Timber.tag(bannerTag).d("bodyContent=Pending — direct_purchase billing in-flight")
                // Reached only while the price is pending, so priceResult is null here and no
                // price summary exists yet.
                BannerBodyContent.Pending
            }
            // Case B: direct_purchase + price available → show price line
            isDirectPurchase && priceResult != null -> {
                // Requires both direct purchase and a non-null priceResult; a null priceResult
                // falls through to the Text fallback below.
                Timber.tag(bannerTag).d("bodyContent=Price — direct_purchase billing resolved summary='%s'", priceResult.summaryText)
                BannerBodyContent.Price(priceResult)
            }
            // Case C: non-direct_purchase → body text (null → View uses string resource)
            !isDirectPurchase -> {
                // Order matters: this branch comes after the direct-purchase cases, so a
                // non-direct banner shows text even when a price was resolved.
                Timber.tag(bannerTag).d("bodyContent=Text — action=non-direct_purchase; bodyText=%s discountPct=%s (headline only)", bodyTextOverride ?: "(null → View default)", priceResult?.discountPercent ?: "none")
                BannerBodyContent.Text(bodyTextOverride)
            }
            // Case D: direct_purchase + billing returned no result → fall back to body text (null → View uses string resource)
            else -> {
                // Only direct purchase with pricePending false and priceInfo null reaches here,
                // since priceUseCase.resolve returns a non-null result.
                Timber.tag(bannerTag).w("bodyContent=Text(fallback) — direct_purchase billing returned no result; bodyText=%s", bodyTextOverride ?: "(null → View default)")
                BannerBodyContent.Text(bodyTextOverride)
            }
        }

        // Discount from the displayed price, else from the resolved price result.
        val effectiveDiscountPercent = when (bodyContent) {
            is BannerBodyContent.Price -> bodyContent.result.discountPercent
            else -> priceResult?.discountPercent
        }

        // Same source rule as the discount, so the period label always matches the price shown, or
        // the resolved price when text is shown.
        val effectiveBasePeriod = when (bodyContent) {
            is BannerBodyContent.Price -> bodyContent.result.basePeriod
            else -> priceResult?.basePeriod
        }

        Timber.tag(bannerTag).d(
            "result: headlineText=%s discountPercent=%s bodyType=%s basePeriod=%s",
            headlineText ?: "(default)", effectiveDiscountPercent ?: "none", bodyContent::class.simpleName, effectiveBasePeriod?.displayLabel ?: "none"
        )

        // Null headline, discount or period leave the view to apply its own defaults.
        return BannerDisplayData(
            headlineText = headlineText,
            discountPercent = effectiveDiscountPercent,
            bodyContent = bodyContent,
            basePeriod = effectiveBasePeriod
        )
    }
}
