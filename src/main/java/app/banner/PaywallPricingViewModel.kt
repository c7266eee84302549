/*
 * Delegates paywall pricing work to two SDK resolvers and keeps no state of its own. Both methods
 * are synchronous and return the resolver's result directly.
 */
package app.banner

import androidx.lifecycle.ViewModel
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.MultiPlanCompareResolution
import com.calnotec.inapp.sdk.domain.usecase.PaywallStateResolver

/**
 * ViewModel that resolves the paywall pricing state and banner price
 * summaries through the SDK use cases.
 */
class PaywallPricingViewModel(
    private val resolveUseCase: PaywallStateResolver,
    private val bannerPriceUseCase: BannerPriceResolver,
) : ViewModel() {

    fun resolve(
        config: PaywallScreenConfig?,
        cachedProducts: List<SubscriptionInfo>,
    ): MultiPlanCompareResolution = resolveUseCase.resolve(config, cachedProducts)

    /**
     * The second argument to the banner price resolver is null on every call.
     */
    fun pricingSummary(info: SubscriptionInfo): BannerPriceResult =
        bannerPriceUseCase.resolve(info, null)
}
