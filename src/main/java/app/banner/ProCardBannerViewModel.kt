/*
 * Builds the pro-card banner's state from the banner config fetched by key. It runs a chain of
 * checks, and each failed check hides the banner by setting EmptyPlans and returning. init must
 * run before onBannerClicked and recordDisplay, because both rely on what init stored: the Visible
 * state and the frequency key. Three streams come out of it: uiState, timerState (the countdown,
 * fed by PaywallPresenter callbacks) and events (one-shot click results). For direct-purchase
 * banners with a secondary variant, a ProductCheckJob fills in pricing in the background, and
 * priceJob lets a later init cancel it.
 */
package app.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.PaywallAnalytics
import app.paywall.FrequencyChecker as FrequencyManager
import app.paywall.FrequencyUtils
import app.paywall.state.PaywallFinishAction
import app.paywall.state.PaywallPresenter
import app.paywall6.EmptyPlans
import app.paywall6.Idle2 as Idle
import app.paywall6.NoPurchase
import app.paywall6.Outcome
import app.paywall6.PlanState
import app.paywall6.PurchaseAction
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier as ShouldShowMainPaywallUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import paywall3.BannerPlacement
import timber.log.Timber

/**
 * ViewModel for the pro-card banner — a remote-config-driven banner card that
 * reads its layoutVariant, action, plan and timer from the banner config and
 * applies the placement-scoped frequency gate.
 */
class ProCardBannerViewModel(
    private val timerUseCase: PaywallPresenter,
    internal val initBillingUseCase: InitBillingUseCase,
    private val frequencyManager: FrequencyManager,
    private val shouldShowMainPaywall: ShouldShowMainPaywallUseCase,
) : ViewModel() {

    companion object {

        // ---- Action types ----
        const val ACTION_OPEN_PAYWALL = "open_paywall"
        const val ACTION_DIRECT_PURCHASE = "direct_purchase"

        private const val LOG_TAG = "ProCardBannerViewModel"
        /**
         * The plain key is the fallback frequency key, used when the placement key has no record
         * yet.
         */
        private const val KEY_PRO_CARD_BANNER = "pro_card_banner"
        /**
         * The lowercased placement name is appended to this prefix; a placement named TOP gives
         * "pro_card_banner_top".
         */
        private const val KEY_PRO_CARD_BANNER_PREFIX = "pro_card_banner_"
    }

    /**
     * Starts hidden, so nothing shows until init succeeds.
     */
    internal val _uiState = MutableStateFlow<PlanState>(EmptyPlans)
    val uiState: StateFlow<PlanState> = _uiState.asStateFlow()

    internal val _timerState = MutableStateFlow<Outcome>(Idle)
    val timerState: StateFlow<Outcome> = _timerState.asStateFlow()

    /**
     * With one extra buffer slot, tryEmit can hand over a click without suspending. There is no
     * replay, so an event emitted while nobody collects is not kept.
     */
    private val _events = MutableSharedFlow<PurchaseAction>(extraBufferCapacity = 1)
    val events: SharedFlow<PurchaseAction> = _events.asSharedFlow()

    /**
     * Keeps the pricing coroutine so the next init can cancel it.
     */
    private var priceJob: Job? = null


    /**
     * An empty key means no init has reached the point where the key is set, and recordDisplay
     * then skips frequency recording.
     */
    private var currentFrequencyKey: String = ""
    private var currentFrequency: Int = -1

    /**
     * Stops the previous pricing job and countdown first, so a second call with another key does
     * not leave old work updating the state.
     */
    fun init(configKey: String, placement: BannerPlacement) {
        priceJob?.cancel()
        timerUseCase.stop()
        _timerState.value = Idle

        // Only IllegalStateException from getInstance is treated as "SDK not ready"; it hides the
        // banner.
        val sdk = try {
            BelsaRen.getInstance()
        } catch (e: IllegalStateException) {
            Timber.tag(LOG_TAG)
            Timber.i("init: BelsaRen not initialized — hiding")
            _uiState.value = EmptyPlans
            return
        }

        val banner = sdk.getBannerConfigByKey(configKey) ?: run {
            Timber.tag(LOG_TAG)
            Timber.d("init: no config for key='%s' — hiding", configKey)
            _uiState.value = EmptyPlans
            return
        }

        // ── Placement-scoped frequency gate ──
        // Use the placement-specific key if it has a recorded history,
        // otherwise the base "pro_card_banner" key.
        val placementKey = "$KEY_PRO_CARD_BANNER_PREFIX${placement.name.lowercase()}"
        // The gate checks the placement key only once that key has history; before that it checks
        // the shared base key.
        val freqKey = if (frequencyManager.hasRecord(placementKey)) placementKey else KEY_PRO_CARD_BANNER
        val frequency = FrequencyUtils.normalizeDisplayToFrequency(banner.display)
        if (!frequencyManager.shouldDisplay(freqKey, frequency)) {
            Timber.tag(LOG_TAG)
            Timber.d("init: frequency gate blocked key='%s' — hiding", configKey)
            _uiState.value = EmptyPlans
            return
        }

        val variantConfig = banner.variant ?: run {
            Timber.tag(LOG_TAG)
            Timber.i("init: variant is null for key='%s' — hiding", configKey)
            _uiState.value = EmptyPlans
            return
        }

        // Resolve action (default to open_paywall)
        val resolvedAction = if (banner.action?.trim().equals("direct_purchase", ignoreCase = true))
            // Anything that is not "direct_purchase" after trimming and ignoring case becomes
            // open_paywall, including null. For example, " Direct_Purchase " resolves to
            // direct_purchase.
            ACTION_DIRECT_PURCHASE else ACTION_OPEN_PAYWALL

        // If the main paywall is gated, fall back to direct_purchase.
        val mainPaywallAvailable = shouldShowMainPaywall()
        val action = when {
            // Falling back to direct purchase needs a planId, so without one the banner is hidden
            // instead.
            resolvedAction == ACTION_OPEN_PAYWALL && !mainPaywallAvailable -> {
                val planId = banner.planId
                if (planId.isNullOrBlank()) {
                    Timber.tag(LOG_TAG)
                    Timber.d("init: main paywall gated, no planId for fallback — hiding key='%s'", configKey)
                    _uiState.value = EmptyPlans
                    return
                }
                Timber.tag(LOG_TAG)
                Timber.d("init: main paywall gated — falling back to direct-purchase variant for key='%s'", configKey)
                ACTION_DIRECT_PURCHASE
            }

            else -> resolvedAction
        }

        // Require planId for direct_purchase
        if (action == ACTION_DIRECT_PURCHASE && banner.planId.isNullOrBlank()) {
            // Reached when the config itself asks for direct_purchase without a planId; the
            // fallback branch above has already returned for its own blank case.
            Timber.tag(LOG_TAG)
            Timber.i("init: direct_purchase with empty planId — hiding")
            _uiState.value = EmptyPlans
            return
        }

        // A missing variant becomes 1 and values are clamped to 1..6, so 0 becomes 1 and 9 becomes
        // 6.
        val baseLayoutVariant = (variantConfig.layoutVariant ?: 1).coerceIn(1, 6)
        // Remap variant codes depending on the action type.
        val remappedVariant = when {
            // A variant is remapped only when it is in the code set that matches the action. If
            // the map has no entry, the value is null and the base variant is kept below.
            action == ACTION_OPEN_PAYWALL && baseLayoutVariant in SubscriptionCodes.SECONDARY_CODES ->
                SubscriptionCodes.PAYWALL_REMAP[baseLayoutVariant]
            action == ACTION_DIRECT_PURCHASE && baseLayoutVariant in SubscriptionCodes.PRIMARY_CODES ->
                SubscriptionCodes.DIRECT_PURCHASE_REMAP[baseLayoutVariant]
            else -> null
        }
        if (remappedVariant != null) {
            Timber.tag(LOG_TAG)
            Timber.i("remapVariant: %d → %d for action '%s'", baseLayoutVariant, remappedVariant, action)
        }
        val layoutVariant = remappedVariant ?: baseLayoutVariant
        // Timer from the variant config — duration + onFinish behavior
        val timerConfig = banner.variant?.timer
        // Timer duration only for variants that support a timer and when the timer is shown.
        val timerDurationMs = if (layoutVariant in SubscriptionCodes.FALLBACK_CODES && timerConfig?.show == true) {
            // The countdown is used only for variants in FALLBACK_CODES whose timer has show set
            // to true; other cases get a null duration and no countdown.
            val timeStr = timerConfig.time?.trim()
            if (timeStr != null) {
                // Segments that are not numbers are dropped, so "1:xx" becomes one part and gives
                // 1000 ms.
                val parts = timeStr.split(":").mapNotNull { it.trim().toLongOrNull() }
                // For example, "1:30" gives [1, 30], that is 90 s or 90000 ms. "0" gives 0, which
                // is raised to 1000 ms. Four or more parts fall back to 240000 ms.
                when (parts.size) {
                    1 -> parts[0] * 1000L
                    2 -> (parts[0] * 60 + parts[1]) * 1000L
                    3 -> (parts[0] * 3600 + parts[1] * 60 + parts[2]) * 1000L
                    else -> 240000L // default 4 minutes if unparseable
                }.coerceAtLeast(1000L) // minimum 1 second
            } else 240000L // default 4 minutes when time is missing
        } else null
        // Map backend onFinish string to local enum
        val finishAction = PaywallFinishAction.from(timerConfig?.onFinish)

        // Remember the key and frequency used when recording a display
        currentFrequencyKey = placementKey
        // Stored for recordDisplay, which records against the key and frequency of the last init
        // that got this far.
        currentFrequency = frequency

        if (timerDurationMs != null) {
            // Seeds timerState before the countdown starts, so the UI shows a value at once. For
            // example, 90000 ms gives 1 min 30 s, and hours fold into minutes, so 3600000 ms gives
            // 60:00.
            val totalSec = timerDurationMs / 1000
            val minutes = (totalSec / 60).toInt()
            val seconds = (totalSec % 60).toInt()
            _timerState.value =
                Outcome.Ticking(
                    minutes = minutes,
                    seconds = seconds,
                )
        }

        // pricePending uses the same condition as the pricing job launched below, so
        // PricingResultCollector is what clears it, or hides the banner when no product matches.
        _uiState.value =
            PlanState.Visible(
                layoutVariant = layoutVariant,
                resolvedAction = action,
                planId = banner.planId,
                variantConfig = variantConfig,
                timerDurationMs = timerDurationMs,
                finishAction = finishAction,
                pricePending = action == ACTION_DIRECT_PURCHASE &&
                    layoutVariant in SubscriptionCodes.SECONDARY_CODES,
            )

        // Start the countdown; ticks update the timer state.
        if (timerDurationMs != null) {
            // Each tick replaces timerState with the remaining time, and finishing replaces it
            // with Finished carrying the finish action.
            timerUseCase.start(
                timerDurationMs,
                finishAction,
                { minutes: Int, seconds: Int ->
                    _timerState.value = Outcome.Ticking(
                        minutes = minutes,
                        seconds = seconds,
                    )
                },
                { action: PaywallFinishAction -> _timerState.value = Outcome.Finished(action) },
            )
        }

        // Pre-resolve plan for direct_purchase (secondary variants only) —
        // collect pricing as it streams in.
        if (action == ACTION_DIRECT_PURCHASE && layoutVariant in SubscriptionCodes.SECONDARY_CODES) {
            // planId is non-null here because blank planIds for direct_purchase returned earlier.
            val planId = banner.planId!!
            // Launching in viewModelScope ends the job when the view model is cleared; the handle
            // lets the next init cancel it sooner.
            priceJob = viewModelScope.launch {
                ProductCheckJob(planId, this@ProCardBannerViewModel).check(this)
            }
        }

        Timber.tag(LOG_TAG)
        Timber.d("init: key='%s' layoutVariant=%d action=%s timer=%s finishAction=%s", configKey, layoutVariant, action, timerDurationMs, finishAction::class.simpleName)
    }

    /**
     * Does nothing unless the banner is currently Visible.
     */
    fun onBannerClicked(position: Int) {
        val current = _uiState.value
        if (current !is PlanState.Visible) return

        PaywallAnalytics.trackProCardClicked(position, current.resolvedAction)
        if (current.resolvedAction == ACTION_DIRECT_PURCHASE) {
            // A direct-purchase state without a planId still counts the click but emits no event.
            val planId = current.planId ?: return
            PaywallAnalytics.trackProCardPurchaseInitiated(position, planId)
            _events.tryEmit(PurchaseAction.DirectPurchase(planId))
        } else {
            PaywallAnalytics.trackProCardPaywallOpened(position)
            // Any action other than direct purchase opens the paywall, signalled by NoPurchase.
            _events.tryEmit(NoPurchase)
        }
    }

    /**
     * Only the timer needs stopping here; priceJob ends with viewModelScope.
     */
    override fun onCleared() {
        timerUseCase.stop()
        super.onCleared()
    }

    /** Record one display of this banner and fire the impression event. */
    fun recordDisplay(position: Int) {
        // Skipped while no init has set the key; the impression event below is still sent.
        if (!currentFrequencyKey.isBlank()) {
            frequencyManager.recordDisplay(currentFrequencyKey, currentFrequency)
        }
        PaywallAnalytics.trackProCardShown(position)
    }
}
