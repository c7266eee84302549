/*
 * Lists the actions a popup flow can take, each tied to a config key.
 */
package app.paywall6

/**
 * Dismiss subclasses this from its own file, so an exhaustive when needs four branches.
 */
sealed class PopupAction {
    data class OpenPopup(val configKey: String) : PopupAction()
    data class OpenFullscreen(val configKey: String) : PopupAction()
    /**
     * The planId may be null.
     */
    data class OpenRevenueCat(val configKey: String, val planId: String?) : PopupAction()
}
