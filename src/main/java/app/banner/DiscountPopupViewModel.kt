package app.banner

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.PopupConfigResolver
import app.paywall.PaywallSurfaces
import app.paywall.PlanResolver
import app.paywall.ProductTypes
import app.paywall6.DiscountPopupUiState
import app.premium.ProductIdsParam
import app.premium.ProductType2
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
 * ViewModel for the discount offer popup.
 *
 * Resolves the product from config, then queries live product details to resolve
 * offer type, discounted/original prices, and trial status. Always emits UI state
 * so the collector can render.
 *
 * `initFromSurface` / `initFromBanner` publish the initial state synchronously into
 * [uiState] and launch the live query on [viewModelScope] ([queryLiveProducts]).
 */
class DiscountPopupViewModel(
    internal val priceUseCase: BannerPriceResolver,
    internal val initBillingUseCase: SuspendActionAlias,
    internal val resources: Resources
) : ViewModel() {

    /**
     * Internal so DiscountFlowCollector can write it; outside the module only the read-only
     * uiState is exposed.
     */
    internal val _uiState = MutableStateFlow(DiscountPopupUiState())
    val uiState: StateFlow<DiscountPopupUiState> = _uiState.asStateFlow()

    /**
     * Initialize from a banner key; variant config, plan id and compare id are
     * resolved through [PopupConfigResolver].
     */
    fun initFromBanner(productId: String?) {
        val config = PopupConfigResolver.resolveVariantConfig(productId)
        val planId = PopupConfigResolver.resolvePlanId(productId)
        val compareId = PopupConfigResolver.resolveComparePlanId(productId)
        // Layout variant 1 is used whenever no variant config resolves.
        val layoutType = config?.layoutVariant ?: 1

        Timber.d(
            "DiscountPopupViewModel: mode=BANNER key=%s layoutVariant=%d planId=%s compareId=%s",
            productId, layoutType, planId ?: "none", compareId ?: "none"
        )

        // A missing or blank planId still yields a state, typed INAPP, so the popup can render
        // copy without prices.
        val pt = if (!planId.isNullOrBlank()) ProductTypes.inferProductType(planId) else ProductType2.INAPP
        // Replaces the whole state, dropping any prices from a previous init on this ViewModel.
        _uiState.value = DiscountPopupUiState(
            layoutVariant = layoutType,
            headline = config?.headlineText ?: "",
            body = config?.bodyText ?: "",
            ctaText = config?.ctaButtonText ?: "",
            planId = planId,
            productType = pt
        )
        // Without a plan id no query starts, so isLoaded stays false.
        if (!planId.isNullOrBlank()) {
            queryLiveProducts(planId, compareId)
        }
    }

    /**
     * Initialize from a screen [surface] (e.g. SURFACES_MAIN).
     * Resolves planId from PlanResolver.
     */
    fun initFromSurface(surface: PaywallSurface?) {
        val config = BelsaRen.getInstanceOrNull()?.config
        // A null surface or absent SDK instance leaves screen and popup null, falling back to
        // empty copy and layout 1.
        val screen = surface?.let { PaywallSurfaces.screenConfigFor(it, config) }
        val popup = screen?.discountPopup
        val planId = PlanResolver.resolvePopupProductId("discount", surface, config)
        val compareId = PlanResolver.resolveDiscountComparePlanId(surface, config)
        val layoutType = popup?.layoutVariant ?: 1

        Timber.d(
            "DiscountPopupViewModel: mode=SURFACE surface=%s layoutVariant=%d planId=%s compareId=%s",
            surface, layoutType, planId ?: "none", compareId ?: "none"
        )

        val pt = if (!planId.isNullOrBlank()) ProductTypes.inferProductType(planId) else ProductType2.INAPP
        _uiState.value = DiscountPopupUiState(
            layoutVariant = layoutType,
            headline = popup?.headlineText ?: "",
            body = popup?.bodyText ?: "",
            ctaText = popup?.ctaButtonText ?: "",
            planId = planId,
            productType = pt
        )
        // Same guard as initFromBanner: nothing is queried for a blank plan id.
        if (!planId.isNullOrBlank()) {
            queryLiveProducts(planId, compareId)
        }
    }

    /**
     * Queries live product details for the plan and compare ids and resolves the
     * offer through [BannerPriceResolver].
     */
    private fun queryLiveProducts(planId: String, compareId: String?) {
        // The plan id always comes first; the compare id is added only when non-blank, so e.g.
        // ("p", " ") fetches just ["p"].
        val idsToFetch = mutableListOf(planId)
        if (compareId != null && compareId.isNotBlank()) {
            idsToFetch.add(compareId)
        }
        val iapIds = ArrayList<String>(); val subIds = ArrayList<String>()
        // Each id is routed by ProductTypes.isInAppLike, so plan and compare ids may land in
        // different lists.
        idsToFetch.forEach { id ->
            if (ProductTypes.isInAppLike(id)) iapIds.add(id) else subIds.add(id)
        }
        val plan = ProductIdsParam(subscriptionIds = subIds, inAppIds = iapIds)

        Timber.d(
            "DiscountPopupViewModel: querying live — subIds=%s inAppIds=%s",
            subIds, iapIds
        )

        // Each call launches a new collector with an empty resolvedList; a previous query is not
        // cancelled and may still write to the same state.
        viewModelScope.launch {
            initBillingUseCase(plan)
                .collect(
                    DiscountFlowCollector(
                        this,
                        compareId,
                        planId,
                        this@DiscountPopupViewModel
                    )
                )
        }
    }
}
