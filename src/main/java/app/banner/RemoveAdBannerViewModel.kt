/*
 * Drives the remove-ads banner from one placement's config. init resolves the config, keeps only
 * INAPP plans, picks the effective click action and publishes a Visible state, launching a pricing
 * collection only for direct purchases. notifyShown and onBannerClicked report analytics, and the
 * click handler turns the Visible state's action into one PurchaseAction2 event. recordDisplay
 * uses the feature key and frequency saved by init, so it has an effect only after an init that
 * gets past the INAPP check.
 */
package app.banner

import timber.log.Timber

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.PaywallAnalytics
import app.paywall.FrequencyChecker
import app.paywall.ProductTypes
import app.paywall6.RemoveAdsHidden
import app.paywall6.RemoveAdsState
import app.premium.ProductType2 as ProductType
import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import com.calnotec.inapp.sdk.domain.usecase.ProductDetailsLookup
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import paywall3.BannerPlacement

/**
 * ViewModel for the remove-ads banner: resolves the banner config for a placement, exposes its
 * visible state and turns banner clicks into purchase or navigation events.
 */
internal class RemoveAdBannerViewModel(
    private val getRemoveAdBannerUseCase: ProductDetailsLookup,
    internal val initBillingUseCase: SuspendActionAlias,
    private val frequencyManager: FrequencyChecker,
    private val shouldShowMainPaywall: FlagSupplier,
) : ViewModel() {

    /**
     * Holds the pricing collection from the latest init. It is cancelled on each new init so that
     * only one collector writes to _uiState.
     */
    private var observeJob: Job? = null

    /**
     * Internal so the pricing collectors in this package can update it. It starts hidden until
     * init publishes a Visible state.
     */
    internal val _uiState = MutableStateFlow<RemoveAdsState>(RemoveAdsHidden)
    val uiState: StateFlow<RemoveAdsState> = _uiState.asStateFlow()

    /**
     * An extraBufferCapacity of 1 lets tryEmit succeed without suspending while one event waits
     * for a slow collector. With no subscriber, an emitted event is dropped.
     */
    private val mutableEvents = MutableSharedFlow<app.paywall6.PurchaseAction2>(extraBufferCapacity = 1)
    val events: SharedFlow<app.paywall6.PurchaseAction2> = mutableEvents.asSharedFlow()

    /**
     * Set by init and read by recordDisplay; an empty featureKey makes recordDisplay a no-op.
     */
    private var featureKey: String = ""
    private var displayFrequency: DisplayFrequency = DisplayFrequency.Off

    fun init(configKey: String, placement: BannerPlacement) {
        // Cancelling first means that even an init that returns early leaves no old pricing job
        // running.
        observeJob?.cancel()
        observeJob = null

        // A null config returns before any state change, so the state that was last published
        // remains.
        val bannerConfig = getRemoveAdBannerUseCase(configKey, placement) ?: return

        // Only INAPP (one-time) products are shown in this banner.
        val inferredType = ProductTypes.inferProductType(bannerConfig.planId ?: "")
        // A null planId is inferred from an empty string, and any non-INAPP result hides the
        // banner.
        if (inferredType != ProductType.INAPP) {
            Timber.tag("RemoveAdBannerViewModel")
            Timber.d(
                "init: hiding banner — planId '%s' is not an INAPP product",
                bannerConfig.planId,
            )
            _uiState.value = RemoveAdsHidden
            return
        }

        Timber.tag("RemoveAdBannerViewModel")
        Timber.d("startObserving: observation started configKey:$configKey --- placement:$placement")

        featureKey = bannerConfig.featureKey
        displayFrequency = bannerConfig.displayFrequency

        // The four remove-ads actions keep their configured value regardless of the main-paywall
        // flag.
        val isPopupAction = bannerConfig.action == ACTION_DIRECT_PURCHASE ||
            bannerConfig.action == ACTION_OPEN_REMOVE_ADS_POPUP ||
            bannerConfig.action == ACTION_OPEN_REMOVE_ADS_FULLSCREEN ||
            bannerConfig.action == ACTION_OPEN_REMOVE_ADS
        val canShowMainPaywall = shouldShowMainPaywall()
        // Other actions fall back to a direct purchase when the main paywall may not be shown.
        val effectiveAction = when {
            // Example: action open_revenue_cat with shouldShowMainPaywall false and planId "p1"
            // becomes direct_purchase; with a blank or null planId, the banner is hidden instead.
            isPopupAction || canShowMainPaywall -> bannerConfig.action
            bannerConfig.planId?.isNotBlank() == true -> {
                Timber.tag("RemoveAdBannerViewModel")
                Timber.d(
                    "init: main paywall gated — falling back to direct-purchase variant for key='%s'",
                    configKey,
                )
                ACTION_DIRECT_PURCHASE
            }
            else -> {
                Timber.tag("RemoveAdBannerViewModel")
                Timber.d(
                    "init: main paywall gated and no planId for direct-purchase fallback — hiding key='%s'",
                    configKey,
                )
                _uiState.value = RemoveAdsHidden
                return
            }
        }

        // pricePending is true only for direct purchase, the one action whose prices are then
        // collected; other actions show at once without prices.
        _uiState.value = RemoveAdsState.Visible(
            layoutVariant = bannerConfig.layoutVariant,
            action = effectiveAction,
            planId = bannerConfig.planId,
            configKey = configKey,
            variantConfig = bannerConfig.variantConfig,
            pricePending = effectiveAction == ACTION_DIRECT_PURCHASE,
        )

        if (effectiveAction == ACTION_DIRECT_PURCHASE) {
            observeJob = viewModelScope.launch {
                // The collection runs inside a job launched in viewModelScope, so it ends when the
                // view model is cleared or when a later init cancels observeJob.
                RemoveAdsPricingCollector(bannerConfig, this@RemoveAdBannerViewModel).collect(this)
            }
        }
    }

    fun notifyShown(configKey: String, layoutVariant: Int, isDirectPurchaseBanner: Boolean) {
        // Direct-purchase banners are tracked by layout variant alone; other banners also report
        // the config key.
        if (isDirectPurchaseBanner) {
            PaywallAnalytics.trackRemoveAdBannerShown(layoutVariant)
        } else {
            PaywallAnalytics.trackRemoveAdsBannerShown(configKey, layoutVariant)
        }
    }

    fun onBannerClicked() {
        // Clicks are ignored unless a Visible state is published, and every accepted click is
        // tracked before its action is resolved.
        val currentState = _uiState.value as? RemoveAdsState.Visible ?: return
        PaywallAnalytics.trackRemoveAdsBannerClicked(
            configKey = currentState.configKey,
            variant = currentState.layoutVariant,
            action = currentState.action,
        )
        when (currentState.action) {
            ACTION_DIRECT_PURCHASE -> {
                // Without a planId, the click is still tracked but no purchase event is sent.
                val targetPlanId = currentState.planId ?: return
                PaywallAnalytics.trackRemoveAdsBannerPurchaseInitiated(
                    configKey = currentState.configKey,
                    variant = currentState.layoutVariant,
                    planId = targetPlanId,
                )
                mutableEvents.tryEmit(
                    app.paywall6.PurchaseAction2.DirectPurchase(planId = targetPlanId),
                )
            }

            // The fullscreen action and the two popup-style actions emit the same event type,
            // differing only in isFullscreen.
            ACTION_OPEN_REMOVE_ADS_FULLSCREEN -> {
                PaywallAnalytics.trackRemoveAdsBannerOpenExperience(
                    configKey = currentState.configKey,
                    variant = currentState.layoutVariant,
                    actionType = currentState.action,
                )
                mutableEvents.tryEmit(
                    app.paywall6.PurchaseAction2.OpenRemoveAdsExperience(
                        configKey = currentState.configKey,
                        layoutVariant = currentState.layoutVariant,
                        isFullscreen = true,
                    ),
                )
            }

            ACTION_OPEN_REMOVE_ADS, ACTION_OPEN_REMOVE_ADS_POPUP -> {
                PaywallAnalytics.trackRemoveAdsBannerOpenExperience(
                    configKey = currentState.configKey,
                    variant = currentState.layoutVariant,
                    actionType = currentState.action,
                )
                mutableEvents.tryEmit(
                    app.paywall6.PurchaseAction2.OpenRemoveAdsExperience(
                        configKey = currentState.configKey,
                        layoutVariant = currentState.layoutVariant,
                        isFullscreen = false,
                    ),
                )
            }

            ACTION_OPEN_REVENUE_CAT -> {
                PaywallAnalytics.trackRemoveAdsBannerOpenExperience(
                    configKey = currentState.configKey,
                    variant = currentState.layoutVariant,
                    actionType = currentState.action,
                )
                mutableEvents.tryEmit(
                    app.paywall6.PurchaseAction2.OpenRevenueCat(
                        configKey = currentState.configKey,
                        planId = currentState.planId,
                    ),
                )
            }

            else -> {
                // Any action string not matched above opens the paywall; the planId passed on may
                // be null here.
                PaywallAnalytics.trackRemoveAdsBannerOpenExperience(
                    configKey = currentState.configKey,
                    variant = currentState.layoutVariant,
                    actionType = currentState.action,
                )
                mutableEvents.tryEmit(
                    app.paywall6.PurchaseAction2.OpenPaywall(planId = currentState.planId),
                )
            }
        }
    }

    fun recordDisplay() {
        // Nothing is recorded while featureKey is blank, for example before init stored one or
        // when the config's key is empty.
        if (featureKey.isNotBlank()) {
            frequencyManager.recordDisplay(featureKey, displayFrequency.toFrequencyInt())
        }
    }

    companion object {
        /**
         * These strings are compared against the config's action field, then carried unchanged in
         * the Visible state and in analytics.
         */
        const val ACTION_DIRECT_PURCHASE = "direct_purchase"
        const val ACTION_OPEN_REMOVE_ADS_FULLSCREEN = "open_remove_ads_fullscreen"
        const val ACTION_OPEN_REMOVE_ADS = "open_remove_ads"
        const val ACTION_OPEN_REMOVE_ADS_POPUP = "open_remove_ads_popup"

        const val ACTION_OPEN_REVENUE_CAT = "open_revenue_cat"
    }
}
