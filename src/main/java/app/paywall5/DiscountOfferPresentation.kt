/*
 * The callback is enabled from construction (true), so it takes every back press while it is
 * registered. It forwards the press to the close action along with the fragment's root view.
 */
package app.paywall5

import androidx.activity.OnBackPressedCallback
import paywall2.ActionClickListener

/**
 * Back press on a paywall screen, handled as its close button (ActionClickListener kind 5): the
 * host's dismissal, which runs the exit chain and its discount offers.
 */
class DiscountOfferPresentation(private val fragment: PaywallFragment<*>) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        ActionClickListener(fragment, 5).onClick(fragment.view)
    }
}
