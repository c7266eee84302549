/*
 * Timer outcomes: Ticking holds the time split into minutes and seconds, and Finished holds the
 * PaywallFinishAction to apply.
 */
package app.paywall6

import app.paywall.state.PaywallFinishAction

// ── Timer ─────────────────────────────────────────────────────────────────────

sealed class Outcome {
    data class Ticking(val minutes: Int, val seconds: Int) : Outcome()
    data class Finished(val action: PaywallFinishAction) : Outcome()
}
