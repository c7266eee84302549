/*
 * Wraps two use cases with logging. One turns a subscription into a banner price summary; the
 * other picks the plan for a paywall screen from cached products. Neither method keeps any state
 * between calls. Both return the use case result unchanged, so callers see exactly what the
 * resolver computed. Extra logging fires only for products without pricing phases and for plan
 * picks that fell back to list order.
 */
package app.banner

import androidx.lifecycle.ViewModel
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver as BannerPriceUseCase
import com.calnotec.inapp.sdk.domain.usecase.SinglePlanTrialResolution as PlanResolution
import com.calnotec.inapp.sdk.domain.usecase.PaywallRouteResolver as ResolvePlanUseCase
import timber.log.Timber

class SinglePlanTrialViewModel(
    private val resolveUseCase: ResolvePlanUseCase,
    private val bannerPriceUseCase: BannerPriceUseCase,
) : ViewModel() {

    fun pricingSummary(info: SubscriptionInfo): BannerPriceResult {
        // An empty phase list is only logged; resolution still runs and relies on the formatted
        // price.
        if (info.pricingPhases.isEmpty()) {
            Timber.tag("SinglePlanTrialVM")
            Timber.i(
                "pricingSummary: productId=%s has no pricingPhases — falling back to formattedPrice=%s only",
                info.productId, info.formattedPrice,
            )
        }
        // Always passes null as the second argument, so only the product info drives the result.
        val result = bannerPriceUseCase.resolve(info, null)
        Timber.tag("SinglePlanTrialVM")
        Timber.d(
            "pricingSummary: productId=%s offerType=%s hasFreeTrial=%b isSubscription=%b",
            info.productId, result.offerType, result.hasFreeTrial, result.isSubscription,
        )
        return result
    }

    fun resolve(config: PaywallScreenConfig?, cachedProducts: List<SubscriptionInfo>): PlanResolution {
        val resolution = resolveUseCase.resolve(config, cachedProducts)
        // This flag means the resolver took the first product in list order. The log prints "none"
        // when even that gave no product id.
        if (resolution.usedListOrderFallback) {
            Timber.tag("SinglePlanTrialVM")
            Timber.i(
                "resolve: no annual plan found (real data or naming) — falling back to first plan_id=%s",
                resolution.productId ?: "none",
            )
        }
        return resolution
    }
}
