/*
 * Maps a raw string to a finish action: only "show_arrow" selects ShowArrowAction.
 */
package app.paywall.state

sealed class PaywallFinishAction {
    companion object {
        fun from(raw: String?): PaywallFinishAction = when (raw) {
            "show_arrow" -> ShowArrowAction
            else -> HideArrowAction
        }
    }
}
