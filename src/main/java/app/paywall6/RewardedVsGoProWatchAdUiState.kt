/*
 * Immutable watch-ad UI state that starts in phase IDLE with slot index -1, all CTAs enabled and
 * no exclusive or rewired slots.
 */
package app.paywall6

import albevel.ui.WatchAdPhase

data class RewardedVsGoProWatchAdUiState(
    val phase: WatchAdPhase = WatchAdPhase.IDLE,
    val watchAdSlotIndex: Int = -1,
    val labelText: String = "",
    val allCtasEnabled: Boolean = true,
    val watchAdSlotExclusive: Boolean = false,
    val rewireCtaSlots: Boolean = false,
)
