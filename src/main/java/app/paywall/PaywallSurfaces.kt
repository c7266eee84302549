/*
 * Maps each paywall surface to its part of the remote config and to its frequency key, and maps a
 * saved name back to a surface.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import paywall3.PaywallSurface
import paywall3.toRcKey

/** Per-surface lookups: the surface's screen config, its frequency key, and parsing from a fragment argument. */
object PaywallSurfaces {

    /**
     * The when covers every surface, so adding a surface fails to compile until it is mapped here.
     * A null config gives null for every surface.
     */
    fun screenConfigFor(surface: PaywallSurface, config: ConfigModel?): PaywallScreenConfig? = when (surface) {
        PaywallSurface.MAIN -> config?.mainPaywall
        PaywallSurface.SPLASH -> config?.splashPaywall
        PaywallSurface.ONBOARDING -> config?.onboardingPaywall
    }

    /** Frequency key of the surface: its config key, so each surface counts its own displays. */
    fun featureKeyFor(surface: PaywallSurface): String = surface.toRcKey()

    /** Surface from its name as written into fragment arguments; unknown or missing names give null. */
    fun fromArgument(name: String?): PaywallSurface? =
        name?.let { n -> PaywallSurface.entries.firstOrNull { it.name == n } }
}
