/*
 * Seeds the remove-ads popup state from one of two config lookups, then loads prices for its
 * plans. init uses the VariantFetcher and initFromDiscountBanner uses the VariantLookup. Both
 * return early on a null config; otherwise they publish a fresh RemoveAdsPopupUiState and call
 * queryProducts when the plan ID is non-blank. queryProducts splits the plan and compare IDs into
 * subscription and in-app lists. It hands them, with this ViewModel, to a RemoveAdsPricingLoader
 * launched in viewModelScope. Only initFromDiscountBanner sets isFullScreen.
 */
package app.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.paywall.ProductTypes
import app.paywall6.RemoveAdsPopupUiState
import app.premium.ProductIdsParam
import app.premium.ProductType2 as ProductType
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias
import com.calnotec.inapp.sdk.domain.usecase.VariantFetcher
import com.calnotec.inapp.sdk.domain.usecase.VariantLookup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * [RemoveAdsPopupViewModel] — ViewModel for the remove-ads popup.
 *
 * The popup copy and product IDs are loaded via [init] or [initFromDiscountBanner],
 * then the products are queried through [initBilling].
 */
internal class RemoveAdsPopupViewModel(
    private val getRemoveAdsPopupConfig: VariantFetcher,
    private val resolveBannerPopupConfig: VariantLookup,
    internal val initBillingUseCase: SuspendActionAlias,
) : ViewModel() {

    /**
     * Internal so module code given this ViewModel, such as the pricing loader, can reach it; the
     * UI observes uiState.
     */
    internal val _uiState: MutableStateFlow<RemoveAdsPopupUiState> =
        MutableStateFlow(RemoveAdsPopupUiState())
    val uiState: StateFlow<RemoveAdsPopupUiState> = _uiState.asStateFlow()

    /**
     * Loads the remove-ads popup configuration for [bannerConfigKey] and seeds the
     * UI state with product identifiers and copy values.
     */
    fun init(bannerConfigKey: String?) {
        // The key is forwarded as-is, null included. Handling of a null or unknown key is left to
        // the fetcher, and a null result leaves the current state unchanged.
        val config = getRemoveAdsPopupConfig.invoke(bannerConfigKey)

        if (config == null) {
            Timber.tag("RemoveAdsPopupVM")
                .i("init: no config for bannerConfigKey=%s", bannerConfigKey)
            return
        }

        val planId = config.planId
        // INAPP is used whenever the plan ID is null or blank; otherwise the type is inferred from
        // the ID.
        val productType = if (planId != null && !planId.isBlank()) {
            ProductTypes.inferProductType(planId)
        } else {
            ProductType.INAPP
        }

        // A fresh state object, so isFullScreen and any other field not passed keep their
        // RemoveAdsPopupUiState defaults.
        _uiState.value = RemoveAdsPopupUiState(
            layoutVariant = config.layoutVariant,
            headline = config.headline,
            body = config.body,
            ctaText = config.ctaText,
            planId = config.planId,
            comparePlanId = config.comparePlanId,
            productType = productType,
        )

        // Pricing is requested only for a real plan ID; a compare ID on its own never triggers a
        // query.
        if (planId != null && !planId.isBlank()) {
            queryProducts(planId, config.comparePlanId)
        }
    }

    /**
     * Loads the remove-ads popup configuration resolved for a discount banner key
     * and seeds the UI state, including the full-screen flag.
     */
    fun initFromDiscountBanner(bannerConfigKey: String?) {
        // Same flow as init, but uses the banner popup lookup, which also supplies the full-screen
        // flag.
        val config = resolveBannerPopupConfig.invoke(bannerConfigKey)

        if (config == null) {
            Timber.tag("RemoveAdsPopupVM")
                .i("initFromDiscountBanner: no config for key=%s — skipping", bannerConfigKey)
            return
        }

        val planId = config.planId
        val productType = if (planId != null && !planId.isBlank()) {
            ProductTypes.inferProductType(planId)
        } else {
            ProductType.INAPP
        }

        Timber.tag("RemoveAdsPopupVM").d(
            "initFromDiscountBanner: key=%s layoutVariant=%d planId=%s compareId=%s",
            bannerConfigKey, config.layoutVariant, planId ?: "none", config.comparePlanId ?: "none",
        )

        // Differs from the state built in init only by carrying isFullScreen from the config.
        _uiState.value = RemoveAdsPopupUiState(
            layoutVariant = config.layoutVariant,
            headline = config.headline,
            body = config.body,
            ctaText = config.ctaText,
            planId = config.planId,
            comparePlanId = config.comparePlanId,
            productType = productType,
            isFullScreen = config.isFullScreen,
        )

        if (planId != null && !planId.isBlank()) {
            queryProducts(planId, config.comparePlanId)
        }
    }

    /**
     * Splits the plan IDs into subscription and in-app IDs and queries their
     * product details through the billing flow.
     */
    private fun queryProducts(planId: String, comparePlanId: String?) {
        val subIds: MutableList<String> = ArrayList()
        val inAppIds: MutableList<String> = ArrayList()

        // Same ordering as the other path: the plan ID comes first, and the compare ID is added
        // only when non-blank.
        val allIds: List<String> = buildList {
            add(planId)
            if (comparePlanId != null && !comparePlanId.isBlank()) {
                add(comparePlanId)
            }
        }

        // A subscription plan with an in-app-like compare ID yields subIds=[planId] and
        // inAppIds=[comparePlanId].
        for (id in allIds) {
            if (ProductTypes.isInAppLike(id)) {
                inAppIds.add(id)
            } else {
                subIds.add(id)
            }
        }

        // The loader gets the coroutine's own scope through load(this), so its work is cancelled
        // together with viewModelScope when the ViewModel is cleared.
        viewModelScope.launch {
            RemoveAdsPricingLoader(this@RemoveAdsPopupViewModel, ProductIdsParam(subIds, inAppIds), planId, comparePlanId).load(this)
        }
    }
}
