/*
 * Sets up billing and exposes subscription info to the UI as a state flow. Product ids come from
 * the injected config plus, when available, the remote paywall config. They are passed to the
 * billing init use case. Once that flow completes, each premium status triggers a subscription
 * info query, and every emitted list is published as Success in the shared state. Purchases go
 * through the launch use case, whose callback result is forwarded to the caller.
 */
package app.banner

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.BelsaRen as InAppBilling
import app.paywall.QueryState
import app.paywall.ProductTypes.isInAppLike
import app.paywall6.DiscountPopupUiState
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.premium.ProductType2
import app.premium.SubscriptionConfig
import com.calnotec.inapp.sdk.domain.usecase.CachedSubscriptionsHandler
import com.calnotec.inapp.sdk.domain.usecase.LaunchPurchaseFlowUseCase as PaywallLauncher
import com.calnotec.inapp.sdk.domain.usecase.ReadableSuspendHandler
import paywall3.PremiumStatus
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias
import com.android.billingclient.api.BillingResult as BillingError
import com.android.billingclient.api.Purchase as BillingPurchase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BillingViewModel(
    val config: SubscriptionConfig,
    internal val initBillingUseCase: SuspendActionAlias,
    private val getPremiumStatusUseCase: ReadableSuspendHandler,
    private val getSubscriptionInfoListUseCase: CachedSubscriptionsHandler,
    private val launchPurchaseFlowUseCase: PaywallLauncher,
    internal val cacheReadDispatcher: CoroutineDispatcher = Dispatchers.IO

) : ViewModel() {

    /**
     * Starts as Loading and is only ever replaced with Success in this class, so collectors see
     * Loading until the first info list arrives.
     */
    internal val _subscriptionInfoList =
        MutableStateFlow<QueryState<List<SubscriptionInfo>>>(QueryState.Loading())
    val subscriptionInfoList = _subscriptionInfoList.asStateFlow()

    // Adds the plan ids from the remote paywall config to the configured ids,
    // split into subscription ids (first) and in-app ids (second).
    internal fun mergedProductIdsFromConfig(): Pair<List<String>, List<String>> {
        val subscriptionIds = config.subscriptionIds
        val inAppIds = config.inAppIds
        // Any exception from getInstance or from reading its config is swallowed, leaving model
        // null, so only the locally configured ids are used.
        val model = runCatching { InAppBilling.getInstance().config }.getOrNull()
        val configIds: List<String> = if (model != null) {
            // Absent discount screens or popups add null here; these and blank ids are dropped
            // after building, and the rest are trimmed, so the list may still repeat an id.
            buildList<String?> {
                addAll(model.onboardingPaywall.planIds.map { it.id })
                addAll(model.splashPaywall.planIds.map { it.id })
                addAll(model.mainPaywall.planIds.map { it.id })
                add(model.onboardingPaywall.discountScreen?.planId)
                add(model.onboardingPaywall.discountPopup?.planId)
                add(model.splashPaywall.discountScreen?.planId)
                add(model.splashPaywall.discountPopup?.planId)
                add(model.mainPaywall.discountScreen?.planId)
                add(model.mainPaywall.discountPopup?.planId)
                add(model.homeDiscountBanner.planId)
                add(model.proCardBanner.planId)
                add(model.removeAdsPopup.planId)
            }.mapNotNull { id -> id?.trim()?.takeUnless { it.isBlank() } }
        } else {
            emptyList()
        }
        val consumableIds = InAppBilling.consumableProductIds.toList()
        // With no usable config ids, subscriptions are the configured ones unchanged, and in-app
        // ids are consumables followed by configured in-app ids, deduplicated.
        return if (configIds.isEmpty()) {
            Pair(subscriptionIds, (consumableIds + inAppIds).distinct())
        } else {
            // Example: config ids a and b with only b in-app-like, configured subscriptions [a],
            // no configured in-app ids, consumables [c]. This gives subscriptions [a] and in-app
            // [c, b].
            val configSubscriptionIds = configIds.filterNot { isInAppLike(it) }.distinct()
            val configInAppIds = (consumableIds + configIds.filter { isInAppLike(it) }).distinct()
            Pair(
                (subscriptionIds + configSubscriptionIds).distinct(),
                (inAppIds + configInAppIds).distinct()
            )
        }
    }

    fun initBillingClient() {
        viewModelScope.launch {
            val (subscriptionIds, inAppIds) = mergedProductIdsFromConfig()
            // The empty collect suspends until the init flow completes, so premium status is
            // queried only after initialization finishes.
            initBillingUseCase(ProductIdsParam(subscriptionIds, inAppIds)).collect { }

            // The inner collect suspends this collector, so a later status is handled only after
            // the current info flow completes.
            getPremiumStatusUseCase(Unit)
                .collect { status ->
                    when (status) {
                        is PremiumStatus.Premium, PremiumStatus.NotPremium -> getSubscriptionInfoListUseCase()
                            .collect { infoList ->
                                _subscriptionInfoList.update { QueryState.Success(infoList) }
                            }
                    }
                }
        }
    }

    /**
     * Queries info without initializing billing, and each call starts another collector in
     * viewModelScope.
     */
    fun loadSubscriptionInfoList() {
        viewModelScope.launch {
            getSubscriptionInfoListUseCase()
                .collect { infoList ->
                    _subscriptionInfoList.update { QueryState.Success(infoList) }
                }
        }
    }

    fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        productType: ProductType2,
        callback: (Boolean, String?) -> Any?
    ) {
        // Whatever the callback returns is discarded; only the purchased flag and error text are
        // passed through.
        launchPurchaseFlowUseCase.launch(activity, productId, productType) { purchased, error -> callback(purchased, error) }
    }

    /** Buys the discount plan the state shows; [onResult] gets whether it was purchased. */
    fun purchase(activity: Activity, state: DiscountPopupUiState, onResult: (Boolean) -> Unit = {}) {
        // With no plan id, nothing is launched and onResult is never called. Otherwise the error
        // text is dropped and only the purchased flag reaches onResult.
        val planId = state.planId ?: return
        launchPurchaseFlow(activity, planId, state.productType) { purchased, _ -> onResult(purchased) }
    }

    fun verifyPurchase(itemPurchaseCallBack: (BillingError?, BillingPurchase?) -> Unit) {
        viewModelScope.launch {
            getSubscriptionInfoListUseCase().collect {

            }
        }
    }
}
