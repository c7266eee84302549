package app.paywall4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.paywall4.PaywallHostFragment
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * Runs the paywall screen collector on the view lifecycle. The block is passed with
 * Lifecycle.State.STARTED as the target state, so it follows the view, not the fragment.
 */
internal suspend fun PaywallHostFragment.collectPaywallLifecycle(
    screenConfig: PaywallScreenConfig?,
    variantConfig: VariantConfig?,
) {
    val viewLifecycleOwner = getViewLifecycleOwner()
    viewLifecycleOwner.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        PaywallScreenCollector(this, screenConfig, variantConfig)
    )
}
