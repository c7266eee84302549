/*
 * Builds the UI state for a discount full-screen popup from one of two config sources, then loads
 * live prices for the chosen plans. Either initFromBanner or initFromSurface reads the copy, the
 * layout variant and the plan IDs. It publishes a fresh DiscountPopupUiState through _uiState and
 * calls queryProducts when a non-blank plan ID exists. queryProducts sorts the plan and compare
 * IDs into subscription and in-app lists. It then collects the billing use case's flow in
 * viewModelScope with a DiscountFullScreenPriceCollector that receives this ViewModel. In each
 * init method the copy is published before the query is launched.
 */
package app.banner

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.core.math.MathUtils
import app.paywall.PaywallSurfaces
import app.paywall.PlanResolver
import app.paywall.ProductTypes
import app.paywall6.DiscountPopupUiState
import app.premium.ProductIdsParam
import app.premium.ProductType2 as ProductType
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import kotlin.jvm.internal.Ref
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * [DiscountFullScreenBannerViewModel] — ViewModel for the discount full-screen popup.
 *
 * Configuration is sourced in one of two modes:
 *
 *  ### 1. Banner mode
 *  [initFromBanner] — reads the `fullscreen` block of the banner config for a key.
 *
 *  ### 2. Remote surface mode
 *  [initFromSurface] — reads the `discountScreen` block of the paywall screen for a surface
 *  (e.g. [PaywallSurface.ONBOARDING]).
 *
 * In both modes the discount plan product price is queried through [initBillingUseCase].
 */
internal class DiscountFullScreenBannerViewModel(
    internal val priceUseCase: BannerPriceResolver,
    internal val initBillingUseCase: SuspendActionAlias,
    internal val resources: Resources,
) : ViewModel() {

    /**
     * Internal rather than private, so module code that is handed this ViewModel can reach the
     * mutable state, such as the collector built in queryProducts; the UI observes the read-only
     * uiState.
     */
    internal val _uiState: MutableStateFlow<DiscountPopupUiState> =
        MutableStateFlow(DiscountPopupUiState())
    val uiState: StateFlow<DiscountPopupUiState> = _uiState.asStateFlow()

    /**
     * Loads the discount full-screen configuration from a banner's `fullscreen` block.
     * The layout variant is clamped to 1..5.
     */
    fun initFromBanner(bannerConfigKey: String?) {
        // A null or blank key returns before any state change, so the popup keeps whatever state
        // it already had, which is the default on first use.
        val banner =
            if (bannerConfigKey == null || bannerConfigKey.isBlank()) {
                Timber.d(
                    "DiscountFullScreenBannerViewModel: bannerConfigKey is null/blank — state stays at default",
                )
                return
            } else {
                // The lookup may yield null. Every read below is null-safe, so in that case the
                // method still publishes a state with empty copy, variant 1 and the INAPP type,
                // and it queries nothing.
                BelsaRen.instance.getBannerConfigByKey(bannerConfigKey)
            }

        val fs = banner?.fullscreen
        val planId = banner?.planId
        val comparePlanId = banner?.comparePlanId
        // Out-of-range variants are pulled into 1..5, so 7 becomes 5 and 0 becomes 1; a missing
        // fullscreen block or variant falls back to 1.
        val clampedVariant = fs?.layoutVariant?.let { MathUtils.clamp(it, 1, 5) } ?: 1
        // The type is inferred only from a non-blank plan ID; a null or blank ID gets INAPP.
        val productType = if (planId != null && !planId.isBlank()) {
            ProductTypes.inferProductType(planId)
        } else {
            ProductType.INAPP
        }

        Timber.d(
            "DiscountFullScreenBannerViewModel: mode=BANNER key=%s layoutVariant=%d planId=%s compareId=%s",
            bannerConfigKey, clampedVariant, planId ?: "none", comparePlanId ?: "none",
        )

        val headline = fs?.headlineText ?: ""
        val body = fs?.bodyText ?: ""
        val ctaText = fs?.ctaButtonText ?: ""

        // Replaces the whole state, so any field not passed here returns to its
        // DiscountPopupUiState default; comparePlanId is not stored and is used only for the price
        // query.
        _uiState.value = DiscountPopupUiState(
            layoutVariant = clampedVariant,
            headline = headline,
            body = body,
            ctaText = ctaText,
            planId = planId,
            productType = productType,
        )

        // Without a plan ID there is nothing to price, so the popup shows copy only.
        if (planId != null && !planId.isBlank()) {
            queryProducts(planId, comparePlanId)
        }
    }

    /**
     * Loads the discount full-screen configuration from the remote paywall screen
     * config associated with [surface].
     */
    fun initFromSurface(surface: PaywallSurface?) {
        // instanceOrNull tolerates a missing instance; config then stays null and each lookup
        // below receives null.
        val iap = BelsaRen.instanceOrNull
        val config = iap?.getConfig()
        val paywallScreen =
            if (surface != null) PaywallSurfaces.screenConfigFor(surface, config) else null
        val ds = paywallScreen?.discountScreen

        // The plan ID falls back to the ONBOARDING surface when surface is null, while the screen
        // config and compare ID use the null surface itself. A null surface can therefore still
        // yield a plan to price with no discountScreen copy.
        val planId =
            PlanResolver.resolveDiscountProductId(surface ?: PaywallSurface.ONBOARDING, config)
        val comparePlanId =
            PlanResolver.resolveDiscountScreenComparePlanId(surface, config)
        // Falls back to 1 when the discountScreen block or its variant is missing.
        val layoutVariant = ds?.layoutVariant ?: 1
        val productType = if (planId != null && !planId.isBlank()) {
            ProductTypes.inferProductType(planId)
        } else {
            ProductType.INAPP
        }

        Timber.d(
            "DiscountFullScreenBannerViewModel: mode=SURFACE surface=%s layoutVariant=%d planId=%s compareId=%s",
            surface, layoutVariant, planId ?: "none", comparePlanId ?: "none",
        )

        val headline = ds?.headlineText ?: ""
        val body = ds?.bodyText ?: ""
        val ctaText = ds?.ctaButtonText ?: ""

        _uiState.value = DiscountPopupUiState(
            layoutVariant = layoutVariant,
            headline = headline,
            body = body,
            ctaText = ctaText,
            planId = planId,
            productType = productType,
        )

        if (planId != null && !planId.isBlank()) {
            queryProducts(planId, comparePlanId)
        }
    }

    /**
     * Splits the plan IDs into subscription and in-app IDs, queries them through the
     * billing flow and converts the results into localized plan pricing.
     */
    private fun queryProducts(planId: String, comparePlanId: String?) {
        val subIds: MutableList<String> = ArrayList()
        val inAppIds: MutableList<String> = ArrayList()

        // The plan ID is always queried first. The compare ID is added only when it is non-blank,
        // and a compare ID equal to planId is added a second time.
        val allIds: List<String> = buildList {
            add(planId)
            if (comparePlanId != null && !comparePlanId.isBlank()) {
                add(comparePlanId)
            }
        }

        // isInAppLike routes each ID. With an in-app-like plan and a subscription compare ID, the
        // lists end as inAppIds=[planId] and subIds=[comparePlanId].
        for (id in allIds) {
            if (ProductTypes.isInAppLike(id)) {
                inAppIds.add(id)
            } else {
                subIds.add(id)
            }
        }
        Timber.d(
            "DiscountFullScreenBannerViewModel: querying live — subIds=%s inAppIds=%s",
            subIds, inAppIds,
        )
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            // A mutable holder that starts as an empty list and is passed to the collector, so the
            // subscription list can be read and replaced across emissions of the flow.
            val subscriptionsRef = Ref.ObjectRef<List<SubscriptionInfo>>()
            subscriptionsRef.element = emptyList()
            // The collector receives the coroutine scope, both IDs and this ViewModel, which is
            // how its results can reach the state.
            initBillingUseCase.invoke(ProductIdsParam(subIds, inAppIds))
                .collect(DiscountFullScreenPriceCollector(subscriptionsRef, this, comparePlanId, planId, this@DiscountFullScreenBannerViewModel))
        }
    }

}
