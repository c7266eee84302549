package app.paywall4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.resources.BelsaRen

/**
 * Starts plan collection on the view lifecycle, passing Lifecycle.State.STARTED as the target
 * state.
 */
internal suspend fun PaywallSdkFragment.collectPaywallSdk(sdk: BelsaRen) {
    val viewLifecycleOwner = getViewLifecycleOwner()
    viewLifecycleOwner.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        PlanCollectorStarter(this, sdk)
    )
}
