package com.calnotec.inapp.sdk.ui.paywall

/**
 * Step to run after a dismissed paywall. [ShowRcDiscountScreen] opens the discount
 * screen through the RC renderer; [surfaceKey] is the RC routing key it is opened against.
 */
abstract class ExitAction {
    /**
     * Carries the "<rcKey>.discount_screen" key that was checked for routing.
     */
    data class ShowRcDiscountScreen(val surfaceKey: String) : ExitAction()
}
