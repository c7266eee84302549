/*
 * Countdown state: Ticking holds the time split into parts, and Finished carries a
 * PaywallFinishAction.
 */
package app.paywall6

import app.paywall.state.PaywallFinishAction

sealed class TimerState {
    data class Ticking(
        val hours: Int,
        val minutes: Int,
        val seconds: Int,
    ) : TimerState()
    data class Finished(val action: PaywallFinishAction) : TimerState()
}
