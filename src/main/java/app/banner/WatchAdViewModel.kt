/*
 * Keeps a watch-ad call-to-action flow in SavedStateHandle and mirrors it into watchAdUi, so the
 * phase, slot, labels and countdown survive recreation. startWatchAd moves to LOADING and starts a
 * once-per-second countdown. onAdReadyToShow cancels it and switches to SHOWING, while
 * onAdLoadFailed or an expired countdown moves to TRY_AGAIN. onAdCompleted either emits a reward
 * effect or returns to IDLE, and one-off results go out on effects.
 */
package app.banner

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.paywall6.RewardedVsGoProWatchAdUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import albevel.ui.CtaPhaseHelper
import albevel.ui.WatchAdPhase
import paywall3.WatchAdLoadTimedOut

class WatchAdViewModel(
    private val savedState: SavedStateHandle,
) : ViewModel() {

    /**
     * Built from saved state alone: with nothing saved the phase is IDLE, the slot -1 and the
     * countdown 0. The saved phase is parsed separately for each field.
     */
    private val _watchAdState = MutableStateFlow(
        RewardedVsGoProWatchAdUiState(
            parsePhase(savedState[KEY_WATCH_AD_PHASE]),
            savedState[KEY_WATCH_AD_SLOT] ?: -1,
            CtaPhaseHelper.labelForPhase(
                parsePhase(savedState[KEY_WATCH_AD_PHASE]),
                savedState.get<String>(KEY_WATCH_AD_DEFAULT_CTA).orEmpty(),
                savedState.get<String>(KEY_WATCH_AD_TRY_AGAIN).orEmpty(),
                savedState[KEY_WATCH_AD_COUNTDOWN] ?: 0,
            ),
            CtaPhaseHelper.allCtasEnabled(parsePhase(savedState[KEY_WATCH_AD_PHASE])),
            CtaPhaseHelper.watchAdSlotExclusiveEnabled(parsePhase(savedState[KEY_WATCH_AD_PHASE])),
            false,
        ),
    )
    val watchAdUi: StateFlow<RewardedVsGoProWatchAdUiState> = _watchAdState.asStateFlow()

    /**
     * With no active collector, emitted effects are not kept. Otherwise up to 8 can wait in the
     * buffer before emit suspends.
     */
    internal val _effects = MutableSharedFlow<WatchAdEffect>(extraBufferCapacity = 8)
    val effects: SharedFlow<WatchAdEffect> = _effects.asSharedFlow()

    /**
     * The single running countdown. It is replaced by armCountdownIfStillLoading and cancelled by
     * the ready, try-again, completion and cancelCountdown paths.
     */
    private var countdownJob: Job? = null

    private fun currentPhase(): WatchAdPhase =
        parsePhase(savedState[KEY_WATCH_AD_PHASE])

    /**
     * Rebuilds every UI field from the saved phase, slot and labels, and always clears
     * rewireCtaSlots. The countdown argument only feeds the label.
     */
    private fun refreshWatchAdState(countdown: Int) {
        val phase = currentPhase()
        val label =
            CtaPhaseHelper.labelForPhase(
                phase,
                savedState.get<String>(KEY_WATCH_AD_DEFAULT_CTA).orEmpty(),
                savedState.get<String>(KEY_WATCH_AD_TRY_AGAIN).orEmpty(),
                countdown,
            )
        _watchAdState.update {
            it.copy(
                phase,
                savedState[KEY_WATCH_AD_SLOT] ?: -1,
                label,
                CtaPhaseHelper.allCtasEnabled(phase),
                CtaPhaseHelper.watchAdSlotExclusiveEnabled(phase),
                false,
            )
        }
    }

    /**
     * Does nothing outside LOADING. With seconds = 3 the label shows 3, then 2, then 1, one second
     * apart. After the third delay the loop ends with 1 still saved as the countdown.
     */
    fun armCountdownIfStillLoading(seconds: Int) {
        if (currentPhase() != WatchAdPhase.LOADING) return
        savedState[KEY_WATCH_AD_COUNTDOWN] = seconds
        _watchAdState.update {
            it.copy(labelText = CtaPhaseHelper.formatCountdownLabel(seconds))
        }
        countdownJob?.cancel()
        countdownJob =
            viewModelScope.launch {
                var sec = seconds
                while (sec > 0) {
                    savedState[KEY_WATCH_AD_COUNTDOWN] = sec
                    _watchAdState.update {
                        it.copy(labelText = CtaPhaseHelper.formatCountdownLabel(sec))
                    }
                    delay(1000L)
                    sec--
                }
                // The timeout path is reached only when the loop finishes without the job being
                // cancelled. It acts only if no ready signal was recorded.
                val done = savedState.get<Boolean>(KEY_AD_READY_BEFORE_TIMEOUT) ?: false
                if (!done) {
                    // The emit runs in its own coroutine because markTryAgain cancels
                    // countdownJob, which is this coroutine. An emit made here could then be
                    // cancelled while suspended.
                    viewModelScope.launch { _effects.emit(WatchAdResultEffect(WatchAdLoadTimedOut, false)) }
                    // markTryAgain does not suspend, so its state writes complete even though it
                    // cancels the job it is running in.
                    markTryAgain()
                }
            }
    }

    private fun markTryAgain() {
        countdownJob?.cancel()
        savedState[KEY_AD_READY_BEFORE_TIMEOUT] = false
        savedState[KEY_AD_READY_BEFORE_TIMEOUT] = false
        savedState[KEY_WATCH_AD_PHASE] = WatchAdPhase.TRY_AGAIN.name
        // rewireCtaSlots is set true here and stays set until consumeCtaRewireFlag clears it. All
        // CTAs are enabled and the label is the try-again text.
        _watchAdState.value =
            RewardedVsGoProWatchAdUiState(
                WatchAdPhase.TRY_AGAIN,
                savedState[KEY_WATCH_AD_SLOT] ?: -1,
                savedState.get<String>(KEY_WATCH_AD_TRY_AGAIN).orEmpty(),
                true,
                false,
                true,
            )
    }

    /**
     * The labels are saved first so that refreshWatchAdState picks them up for the current phase,
     * using the last saved countdown.
     */
    fun configureWatchAdLabels(defaultCtaText: String, tryAgainLabel: String) {
        savedState[KEY_WATCH_AD_DEFAULT_CTA] = defaultCtaText
        savedState[KEY_WATCH_AD_TRY_AGAIN] = tryAgainLabel
        refreshWatchAdState(savedState[KEY_WATCH_AD_COUNTDOWN] ?: 0)
    }

    /** Clears [RewardedVsGoProWatchAdUiState.rewireCtaSlots]. */
    fun consumeCtaRewireFlag() {
        _watchAdState.update { it.copy(rewireCtaSlots = false) }
    }

    fun setWatchAdSlotIndex(idx: Int) {
        savedState[KEY_WATCH_AD_SLOT] = idx
        _watchAdState.update { it.copy(watchAdSlotIndex = idx) }
    }

    fun canStartWatchAd(): Boolean =
        CtaPhaseHelper.canStartWatchAd(currentPhase())

    /**
     * Ignored whenever the current phase does not allow a start. The label stays empty until the
     * countdown writes its first value.
     */
    fun startWatchAd(slot: Int, timeoutSec: Int, defaultCtaText: String) {
        val phase = currentPhase()
        if (!CtaPhaseHelper.canStartWatchAd(phase)) return
        savedState[KEY_WATCH_AD_SLOT] = slot
        savedState[KEY_WATCH_AD_DEFAULT_CTA] = defaultCtaText
        savedState[KEY_AD_READY_BEFORE_TIMEOUT] = false
        savedState[KEY_WATCH_AD_PHASE] = WatchAdPhase.LOADING.name
        savedState[KEY_WATCH_AD_COUNTDOWN] = timeoutSec
        _watchAdState.value =
            RewardedVsGoProWatchAdUiState(
                WatchAdPhase.LOADING,
                slot,
                "",
                false,
                true,
                false,
            )
        // The countdown starts after this call returns and reads the saved timeout back. If
        // onAdLoadFailed runs first, the phase is no longer LOADING and no countdown starts.
        viewModelScope.launch { armCountdownIfStillLoading(savedState[KEY_WATCH_AD_COUNTDOWN] ?: 0) }
    }

    fun onAdLoadFailed() {
        markTryAgain()
    }

    /**
     * Cancelling the countdown and setting the ready flag together keep the timeout effect from
     * firing after the ad is ready.
     */
    fun onAdReadyToShow() {
        countdownJob?.cancel()
        savedState[KEY_AD_READY_BEFORE_TIMEOUT] = true
        savedState[KEY_WATCH_AD_PHASE] = WatchAdPhase.SHOWING.name
        _watchAdState.update {
            it.copy(
                phase = WatchAdPhase.SHOWING,
                labelText = "",
                allCtasEnabled = false,
                watchAdSlotExclusive = false,
                rewireCtaSlots = false,
            )
        }
    }

    /**
     * A granted reward only emits the effect and leaves phase, countdown and UI unchanged.
     * Otherwise the state returns to IDLE.
     */
    fun onAdCompleted(grantReward: Boolean) {
        if (grantReward) {
            viewModelScope.launch { _effects.emit(WatchAdRewardEarned) }
            return
        }
        countdownJob?.cancel()
        savedState[KEY_AD_READY_BEFORE_TIMEOUT] = false
        savedState[KEY_WATCH_AD_PHASE] = WatchAdPhase.IDLE.name
        refreshWatchAdState(savedState[KEY_WATCH_AD_COUNTDOWN] ?: 0)
    }

    fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    companion object {
        private const val KEY_WATCH_AD_PHASE = "rv_go_pro_watch_ad_phase"
        private const val KEY_WATCH_AD_COUNTDOWN = "rv_go_pro_watch_ad_countdown"
        private const val KEY_WATCH_AD_SLOT = "rv_go_pro_watch_ad_slot"
        private const val KEY_WATCH_AD_DEFAULT_CTA = "rv_go_pro_watch_ad_default_cta"
        private const val KEY_WATCH_AD_TRY_AGAIN = "rv_go_pro_watch_ad_try_again"
        private const val KEY_AD_READY_BEFORE_TIMEOUT = "rv_go_pro_ad_ready_before_timeout"

        /** Falls back to [WatchAdPhase.IDLE] for a missing or unknown phase name. */
        private fun parsePhase(name: String?): WatchAdPhase =
            runCatching { WatchAdPhase.valueOf(name ?: "IDLE") }.getOrDefault(
                WatchAdPhase.IDLE,
            )
    }
}
