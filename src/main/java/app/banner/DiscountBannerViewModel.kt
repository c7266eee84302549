/*
 * Decides whether a discount banner is shown and drives its on-screen state. init runs a chain of
 * gates (SDK ready, config present, visibility, display frequency, variant, action and plan
 * checks), and each failed gate sets uiState to Hidden and returns. A banner with a plan id is
 * finished asynchronously in bannerJob; otherwise showBanner publishes BannerState.Visible at
 * once. showBanner may start a countdown through the presenter, whose tick and finish callbacks
 * update timerState and can hide or restart the banner. Clicks become a PaywallAction on events,
 * and recordDisplay needs showBanner to have run first so the frequency key is known.
 */
package app.banner

import app.paywall.FrequencyChecker
import app.paywall.FrequencyUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import com.calnotec.inapp.sdk.domain.usecase.BannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import app.paywall.state.PaywallFinishAction
import app.paywall.state.HideArrowAction
import app.paywall.state.ShowArrowAction
import app.paywall.state.PaywallPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.resources.BelsaRen
import paywall3.BannerPlacement
import app.paywall6.BannerState
import app.paywall6.Hidden
import app.paywall6.Idle
import app.paywall6.PaywallAction
import app.paywall6.TimerState
import app.analytics.PaywallAnalytics
import timber.log.Timber

/**
 * ViewModel for the discount banner.
 *
 * Resolves one of two variants based on BelsaRen config:
 * - **Info-only** (`direct_purchase` not set): tap opens a paywall or discount screen
 *   as selected by `action`.
 * - **Direct-purchase** (`direct_purchase` + `plan_id`): tap purchases `planId` directly.
 */
class DiscountBannerViewModel(
    private val timerUseCase: PaywallPresenter,
    internal val initBillingUseCase: SuspendActionAlias,
    private val frequencyManager: FrequencyChecker,
    internal val displayUseCase: BannerDisplayResolver,
    private val shouldShowMainPaywall: FlagSupplier,
    internal val discountEligibilityUseCase: SuspendStringPairUseCase,
) : ViewModel() {

    /**
     * Starts Hidden. The field is internal, so other code in the module can write it.
     */
    internal val _uiState = MutableStateFlow<BannerState>(Hidden)
    val uiState: StateFlow<BannerState> = _uiState.asStateFlow()

    /**
     * Idle until showBanner finds a timer. init resets it to Idle before re-resolving.
     */
    internal val _timerState = MutableStateFlow<TimerState>(Idle)
    val timerState: StateFlow<TimerState> = _timerState.asStateFlow()

    /**
     * With a replay of 1, a collector that subscribes late still receives the most recent click
     * action. The extra buffer of 5 lets tryEmit succeed without suspending while collectors lag.
     */
    internal val _events = MutableSharedFlow<PaywallAction>(replay = 1, extraBufferCapacity = 5)
    val events: SharedFlow<PaywallAction> = _events.asSharedFlow()

    /**
     * Holds whichever coroutine was launched last, either the init gate or the pricing collector,
     * so the next init can cancel it.
     */
    private var bannerJob: Job? = null
    /**
     * Set only by showBanner. recordDisplay does nothing while this is blank.
     */
    private var lastDisplayKey = ""
    private var displayFrequency = -1
    private var configKey = ""
    /**
     * Passed on to OpenDiscountPopup. A null or blank config value falls back to "discount".
     */
    private var popupType = "discount"

    /**
     * Can be called again, for example by setVisibleOverride. It first tears down the previous job
     * and timer so two countdowns never run at once.
     */
    fun init(configKey: String, placement: BannerPlacement) {
        bannerJob?.cancel()
        timerUseCase.stop()
        _timerState.value = Idle
        this.configKey = configKey

        // An IllegalStateException from getInstance is treated as "not initialized" and hides the
        // banner.
        val sdk = try {
            BelsaRen.getInstance()
        } catch (e: IllegalStateException) {
            Timber.tag("DiscountBannerViewModel").i("init: BelsaRen not initialized — hiding")
            _uiState.value = Hidden; return
        }

        val config = sdk.getBannerConfigByKey(configKey)
        if (config == null) {
            Timber.tag("DiscountBannerViewModel").d("init: no config for key='%s' — hiding", configKey)
            _uiState.value = Hidden; return
        }
        popupType = config.popupType?.takeIf { it.isNotBlank() } ?: "discount"

        val rcOverride = visibleOverride
        // A non-null override wins over config.visible. For example, override=true shows the
        // banner even if the config says visible=false, and null defers to the config.
        if (if (rcOverride != null) !rcOverride else !config.visible) {
            Timber.tag("DiscountBannerViewModel").d(
                "init: visible=false for key='%s' (rc=%b override=%s) — hiding",
                configKey, config.visible, visibleOverride,
            )
            _uiState.value = Hidden; return
        }

        // A placement named TOP gives "discount_banner_top". If that key has no record yet, the
        // gate checks the shared "discount_banner" key instead. showBanner still receives the
        // placement key, so later displays are recorded there.
        val frequencyKey = "discount_banner_${placement.name.lowercase()}"
        val resolvedFrequencyKey = if (frequencyManager.hasRecord(frequencyKey)) frequencyKey else "discount_banner"
        val frequency = FrequencyUtils.normalizeDisplayToFrequency(config.display)
        if (!frequencyManager.shouldDisplay(resolvedFrequencyKey, frequency)) {
            Timber.tag("DiscountBannerViewModel").d("init: frequency gate blocked key='%s' — hiding", configKey)
            _uiState.value = Hidden; return
        }

        val variantConfig = config.variant
        if (variantConfig == null) {
            Timber.tag("DiscountBannerViewModel").i("init: variant is null for key='%s' — hiding", configKey)
            _uiState.value = Hidden
            return
        }
        // A missing layoutVariant becomes 1, and out-of-range values are clamped. For example, 0
        // becomes 1 and 15 becomes 12.
        val layoutVariant = (variantConfig.layoutVariant ?: 1).coerceIn(1, 12)
        // Trimming and lowercasing mean " Direct_Purchase " matches. Null or any unknown text
        // becomes open_paywall.
        val rawAction = config.action?.trim()?.lowercase()
        val normalizedAction = when (rawAction) {
            "direct_purchase" -> "direct_purchase"
            "open_revenue_cat" -> "open_revenue_cat"
            "open_discount_full_screen" -> "open_discount_full_screen"
            "open_discount_popup" -> "open_discount_popup"
            else -> "open_paywall"
        }
        val isMainPaywallAction = normalizedAction == "open_paywall" ||
            normalizedAction == "open_revenue_cat"
        val showMainPaywall = shouldShowMainPaywall()
        // When the flag forbids the main paywall, open_paywall and open_revenue_cat banners become
        // direct purchases of planId. They are hidden if there is no plan to buy.
        val effectiveAction = if (isMainPaywallAction && !showMainPaywall) {
            if (config.planId.isNullOrBlank()) {
                Timber.tag("DiscountBannerViewModel").d(
                    "init: main paywall gated, no planId for fallback — hiding key='%s'", configKey,
                )
                _uiState.value = Hidden
                return
            }
            Timber.tag("DiscountBannerViewModel").d(
                "init: main paywall gated — falling back to direct-purchase variant for key='%s'", configKey,
            )
            "direct_purchase"
        } else {
            normalizedAction
        }
        val isDirectPurchase = effectiveAction == "direct_purchase"

        // The fallback above always has a planId, so this check only hides banners configured as
        // direct_purchase without one.
        if (isDirectPurchase && config.planId.isNullOrBlank()) {
            Timber.tag("DiscountBannerViewModel").i("init: direct_purchase with empty planId — hiding")
            _uiState.value = Hidden
            return
        }

        val planId = config.planId
        val planIdValid = !planId.isNullOrBlank()

        // Async discount eligibility gate — only runs when planId is present.
        // Info-only variant (planId blank) never gates on discount eligibility.
        if (planIdValid) {
            // uiState keeps its previous value while this coroutine runs. planIdValid guarantees
            // that planId is non-null for the !! here.
            bannerJob = viewModelScope.launch {
                DiscountBannerInitCoroutine(
                    this@DiscountBannerViewModel, planId!!, configKey, config, variantConfig, layoutVariant, effectiveAction,
                    isDirectPurchase, frequencyKey, frequency,
                )
            }
        } else {
            showBanner(
                configKey, config, variantConfig, layoutVariant, effectiveAction,
                isDirectPurchase, frequencyKey, frequency,
            )
        }
    }

    /**
     * Derives the timer, remembers the frequency key, publishes Visible, and then starts the timer
     * and the pricing work in that order.
     */
    internal fun showBanner(
        configKey: String,
        config: BannerConfig,
        variantConfig: VariantConfig,
        layoutVariant: Int,
        effectiveAction: String,
        isDirectPurchase: Boolean,
        frequencyKey: String,
        displayFrequency: Int,
    ) {
        val timerConfig = config.variant?.timer
        // A timer exists only when the layout is in RETRYABLE_CODES and the timer config has show
        // == true. Otherwise timerDurationMs is null and no countdown starts.
        val timerDurationMs = if (
            layoutVariant in RetryableErrorCodes.RETRYABLE_CODES &&
            timerConfig?.show == true
        ) {
            // "SS", "MM:SS" or "HH:MM:SS"; anything else falls back to four minutes
            val parts = timerConfig.time?.trim()?.split(":")?.mapNotNull { it.trim().toLongOrNull() }.orEmpty()
            // Non-numeric parts are dropped before counting. "1:30" gives 90 000 ms, "1:x:30" also
            // gives [1, 30] and 90 000 ms, and "abc" gives the four-minute default.
            val ms = when (parts.size) {
                1 -> parts[0] * 1000L
                2 -> (parts[0] * 60L + parts[1]) * 1000L
                3 -> (parts[0] * 3600L + parts[1] * 60L + parts[2]) * 1000L
                else -> 4 * 60 * 1000L
            }
            // Zero or negative input such as "0" or "-5" is raised to a one-second floor.
            if (ms < 1000L) 1000L else ms
        } else null
        val finishAction = PaywallFinishAction.from(timerConfig?.onFinish)

        lastDisplayKey = frequencyKey
        this.displayFrequency = displayFrequency

        if (timerDurationMs != null) {
            // Seeds the display before the first tick. For example, 3 725 000 ms becomes 3 725 s,
            // which is 1 h 2 m 5 s.
            val total = timerDurationMs / 1000
            _timerState.value = TimerState.Ticking(
                hours = (total / 3600).toInt(),
                minutes = (total % 3600 / 60).toInt(),
                seconds = (total % 60).toInt(),
            )
        }

        // Only banners that declare a plan_id start the billing connection at
        // init time. Info-only banners (no plan_id) must never trigger a
        // Billing socket.
        val planIdPresent = !config.planId.isNullOrBlank()
        // A plan id alone, as with open_revenue_cat, launches the collector below but does not
        // mark the price as pending.
        val shouldTriggerBilling = isDirectPurchase && planIdPresent
        val displayData = displayUseCase.resolve(isDirectPurchase, variantConfig, null, null, shouldTriggerBilling)

        _uiState.value = BannerState.Visible(
            layoutVariant = layoutVariant,
            resolvedAction = effectiveAction,
            planId = config.planId,
            variantConfig = variantConfig,
            timerDurationMs = timerDurationMs,
            finishAction = finishAction,
            pricePending = shouldTriggerBilling,
            displayData = displayData,
            discountSuffixColor = config.discountSuffixColor,
        )

        if (timerDurationMs != null) {
            // The presenter reports only minutes and seconds, so minutes is split into hours. A
            // tick of 75 min 10 s becomes 1 h 15 m 10 s.
            timerUseCase.start(
                timerDurationMs,
                finishAction,
                { minutes: Int, seconds: Int -> onTimerTick(minutes / 60, minutes % 60, seconds) },
                { _: PaywallFinishAction -> onTimerFinished() },
            )
        }

        if (planIdPresent) {
            Timber.tag("DiscountBannerViewModel").d(
                "init: triggering billing for action=%s planId=%s", effectiveAction, config.planId,
            )
            // Replaces bannerJob, so a later init cancels this collector rather than the earlier
            // job.
            bannerJob = viewModelScope.launch {
                DiscountBannerPricingCollector2(config, this@DiscountBannerViewModel).collect(this)
            }
        }

        Timber.tag("DiscountBannerViewModel").d(
            "init: key='%s' layoutVariant=%d action=%s timer=%s isDirectPurchase=%b planId=%s",
            configKey, layoutVariant, effectiveAction, timerDurationMs, isDirectPurchase, config.planId ?: "none",
        )
    }

    /**
     * Does nothing unless a banner is Visible. For direct_purchase with a null planId, it returns
     * without emitting anything.
     */
    fun onBannerClicked() {
        val state = _uiState.value
        if (state !is BannerState.Visible) return
        Timber.tag("DiscountBannerViewModel").d(
            "onBannerClicked: action=%s planId=%s", state.resolvedAction, state.planId ?: "none",
        )
        val _action: PaywallAction = when (state.resolvedAction) {
            "direct_purchase" -> PaywallAction.DirectPurchase(state.planId ?: return)
            "open_revenue_cat" -> PaywallAction.OpenRevenueCat(configKey, state.planId)
            "open_discount_full_screen" -> PaywallAction.OpenDiscountFullScreen(configKey)
            "open_discount_popup" -> PaywallAction.OpenDiscountPopup(configKey, popupType)
            else -> PaywallAction.OpenPaywall(state.planId)
        }
        // The result is not checked. If the buffer is full of undelivered actions, tryEmit returns
        // false and this click is lost.
        _events.tryEmit(_action)
    }

    private fun onTimerTick(hours: Int, minutes: Int, seconds: Int) {
        _timerState.value = TimerState.Ticking(hours, minutes, seconds)
        // Hide the banner as soon as ALL time units reach zero — do not wait for
        // onFinish(), which may be delayed by the scheduler.
        val current = _uiState.value
        // Only the all-zero tick hides the banner. Any earlier tick just updates timerState.
        if (current is BannerState.Visible &&
            hours == 0 && minutes == 0 && seconds == 0
        ) {
            _uiState.value = Hidden
        }
    }

    /**
     * Acts only while the banner is Visible. If the zero tick already hid it, this call changes
     * nothing.
     */
    private fun onTimerFinished() {
        val current = _uiState.value
        if (current is BannerState.Visible) {
            when (current.finishAction) {
                HideArrowAction -> {
                    _uiState.value = Hidden
                }

                // Stops the presenter, then restarts it with the same duration and callbacks, so
                // the countdown loops for as long as the banner stays visible.
                ShowArrowAction -> {
                    timerUseCase.stop()
                    val durationMs = current.timerDurationMs
                    if (durationMs != null) {
                        timerUseCase.start(
                            durationMs,
                            current.finishAction,
                            { minutes: Int, seconds: Int -> onTimerTick(minutes / 60, minutes % 60, seconds) },
                            { _: PaywallFinishAction -> onTimerFinished() },
                        )
                    }
                }
            }
        }
    }

    /**
     * Stops the presenter's timer here, while viewModelScope cancels bannerJob.
     */
    override fun onCleared() {
        timerUseCase.stop()
        super.onCleared()
    }

    /**
     * Records against the key and frequency saved by the last showBanner. Analytics are tracked on
     * every call, even when nothing is recorded.
     */
    fun recordDisplay(displayIndex: Int) {
        if (lastDisplayKey.isNotBlank()) {
            frequencyManager.recordDisplay(lastDisplayKey, displayFrequency)
        }
        PaywallAnalytics.trackBannerDisplay()
    }

    /**
     * Setting null returns control to config.visible. Each call re-runs every init gate with the
     * given key and placement.
     */
    fun setVisibleOverride(visible: Boolean?, configKey: String, placement: BannerPlacement) {
        visibleOverride = visible
        init(configKey, placement)
    }

    private var visibleOverride: Boolean? = null

    /**
     * These values equal the literal action strings that init normalizes to and onBannerClicked
     * switches on.
     */
    companion object {
        const val ACTION_OPEN_PAYWALL = "open_paywall"
        const val ACTION_OPEN_REVENUE_CAT = "open_revenue_cat"
        const val ACTION_OPEN_DISCOUNT_FULLSCREEN = "open_discount_full_screen"
        const val ACTION_OPEN_DISCOUNT_POPUP = "open_discount_popup"
        const val ACTION_DIRECT_PURCHASE = "direct_purchase"
    }
}
