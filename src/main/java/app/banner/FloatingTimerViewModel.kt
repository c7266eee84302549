/*
 * Drives a floating timer banner. init looks up a config by key, keeps its feature key and display
 * frequency, and starts one loader coroutine that publishes to the UI state. Taps and timer
 * completion are honoured only while the state is Visible. They are turned into popup actions and
 * pushed without suspending onto a replaying shared flow. recordDisplay reports a shown banner to
 * the frequency checker, using the values saved by the last successful init.
 */
package app.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.PaywallActionKind
import app.analytics.PaywallActionMapper
import app.analytics.PaywallAnalytics
import app.paywall.FrequencyChecker
import app.paywall6.BannerState2
import app.paywall6.Cancel
import app.paywall6.Dismiss
import app.paywall6.PopupAction
import app.premium.FloatingTimerConfig
import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import com.calnotec.inapp.sdk.domain.usecase.FloatingPlanUseCase
import com.calnotec.inapp.sdk.domain.usecase.ProductLookup
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class FloatingTimerViewModel(
    private val getFloatingTimerConfigUseCase: ProductLookup,
    internal val validatePlanUseCase: FloatingPlanUseCase,
    private val frequencyChecker: FrequencyChecker,
    internal val shouldShowMainPaywallUseCase: FlagSupplier,
) : ViewModel() {

    /**
     * Starts as Cancel, so the banner stays hidden until the loader publishes a Visible state.
     */
    internal val _uiState = MutableStateFlow<BannerState2>(Cancel)
    val uiState: StateFlow<BannerState2> = _uiState.asStateFlow()

    /**
     * Replay 1 hands the latest action to a collector that subscribes late. The extra buffer of 5
     * lets tryEmit succeed without suspending while collectors lag.
     */
    private val _event = MutableSharedFlow<PopupAction>(replay = 1, extraBufferCapacity = 5)
    val events: SharedFlow<PopupAction> = _event.asSharedFlow()

    /**
     * Stays empty until an init finds a config, and recordDisplay does nothing while it is blank.
     */
    private var featureKey: String = ""
    private var displayFrequencyValue: DisplayFrequency = DisplayFrequency.Off
    private var timerJob: Job? = null

    fun init(configKey: String) {
        // Timber.tag applies only to the next log call, which is why each log line is preceded by
        // its own tag call.
        Timber.tag("FloatingTimerFlow")
        Timber.d("init: enter configKey='%s'", configKey)

        val config = getFloatingTimerConfigUseCase(configKey)
        // A missing config hides the banner and returns before any field or job is touched.
        if (config == null) {
            Timber.tag("FloatingTimerFlow")
            Timber.i("init: getFloatingTimerConfigUseCase returned null for configKey='%s' — Hidden", configKey)
            _uiState.value = Cancel
            return
        }

        Timber.tag("FloatingTimerFlow")
        Timber.d(
            "init: config resolved — configKey='%s' layoutVariant=%d action=%s planId='%s' featureKey='%s'",
            config.configKey, config.layoutVariant, config.action, config.planId, config.featureKey,
        )

        featureKey = config.featureKey
        displayFrequencyValue = config.displayFrequency

        // Cancels any earlier loader, so repeated init calls never leave two timers writing to the
        // state.
        timerJob?.cancel()
        timerJob = viewModelScope.launch { runFloatingTimer(config) }
    }

    /**
     * Delegates the whole loading sequence to FloatingTimerLoader, which is given this view model.
     */
    private suspend fun runFloatingTimer(config: FloatingTimerConfig) = FloatingTimerLoader(this, config).load()

    fun onTapped(layoutVariant: Int) {
        // Taps that arrive while the state is Cancel or any other non-Visible state are dropped.
        val state = _uiState.value as? BannerState2.Visible ?: run {
            Timber.tag("FloatingTimerFlow")
            Timber.d("onTapped: current state is not Visible — ignoring tap")
            return
        }
        Timber.tag("FloatingTimerFlow")
        Timber.d(
            "onTapped: layoutVariant=%d action=%s",
            layoutVariant, state.action,
        )
        PaywallAnalytics.trackFloatingViewClicked(layoutVariant, state.action)
        // The comparison is trimmed and case-insensitive, so " OPEN_REVENUE_CAT" also opens the
        // paywall with the state's plan id.
        val event = if (state.action.trim().lowercase() == "open_revenue_cat") {
            PopupAction.OpenRevenueCat(state.configKey, state.planId)
        } else {
            resolveActionEvent(state.action, state.configKey)
        }
        Timber.tag("FloatingTimerFlow")
        Timber.d("onTapped: emitting event=%s", event)
        // The result of tryEmit is not checked.
        _event.tryEmit(event)
    }

    fun onTimerFinished(finishAction: String, layoutVariant: Int) {
        val state = _uiState.value as? BannerState2.Visible ?: run {
            Timber.tag("FloatingTimerFlow")
            Timber.d("onTimerFinished: current state is not Visible — ignoring")
            return
        }
        Timber.tag("FloatingTimerFlow")
        Timber.d("onTimerFinished: finishAction='%s' layoutVariant=%d", finishAction, layoutVariant)
        PaywallAnalytics.trackFloatingViewTimerFinished(layoutVariant, finishAction)
        // Only Hide, OpenFullscreen and OpenPopup emit anything; None is a deliberate no-op.
        when (val kind = PaywallActionMapper.parse(finishAction)) {
            PaywallActionKind.None -> {
                Timber.tag("FloatingTimerFlow")
                Timber.d("onTimerFinished: kind=None — no-op")
            }
            PaywallActionKind.Hide -> {
                Timber.tag("FloatingTimerFlow")
                Timber.d("onTimerFinished: kind=Hide — emitting Dismiss")
                _event.tryEmit(Dismiss)
            }
            PaywallActionKind.OpenFullscreen, PaywallActionKind.OpenPopup -> {
                // If the mapper has no action string for the kind, nothing is emitted.
                val resolved = PaywallActionMapper.actionString(kind) ?: return
                Timber.tag("FloatingTimerFlow")
                Timber.d("onTimerFinished: kind=%s — emitting resolved event for action='%s'", kind, resolved)
                _event.tryEmit(resolveActionEvent(resolved, state.configKey))
            }
        }
    }

    fun recordDisplay() {
        if (featureKey.isNotBlank()) {
            Timber.tag("FloatingTimerFlow")
            Timber.d(
                "recordDisplay: featureKey='%s' displayFrequency=%s",
                featureKey, displayFrequencyValue,
            )
            // The display is stored under the feature key, with the frequency converted to an int.
            frequencyChecker.recordDisplay(featureKey, displayFrequencyValue.toFrequencyInt())
        }
    }

    companion object {
        /**
         * Matches trimmed, lowercased text. For example, "Open_Popup " gives OpenPopup, and any
         * unknown text such as "banner" falls back to OpenFullscreen with the same config key.
         */
        internal fun resolveActionEvent(action: String, configKey: String): PopupAction =
            when (action.trim().lowercase()) {
                "open_fullscreen" -> PopupAction.OpenFullscreen(configKey)
                "open_popup" -> PopupAction.OpenPopup(configKey)
                else -> {
                    Timber.tag("FloatingTimerFlow")
                    Timber.i("resolveActionEvent: unknown action='%s' — defaulting to fullscreen", action)
                    PopupAction.OpenFullscreen(configKey)
                }
            }
    }
}
