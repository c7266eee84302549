package app.analytics

import android.content.Context
import app.config3.OwnershipStore
import app.paywall.FrequencyUtils
import app.paywall.PaywallSurfaces
import app.resources.BelsaRen
import paywall3.NotShownReason
import paywall3.PaywallSurface

/**
 * Frequency gating for paywalls: decides from the premium state, the surface's display setting
 * and a persisted counter whether a paywall may be shown.
 */
object PaywallGate {

    /**
     * Returns null when the paywall may be shown, otherwise the first reason that blocks it:
     * premium, then missing configuration, then frequency.
     */
    internal fun reasonForNotShowing(
        context: Context,
        surface: PaywallSurface,
    ): NotShownReason? {
        if (OwnershipStore.isPremium(context)) return NotShownReason.AlreadyPremium

        // Missing SDK config and a surface without screen config both report NotConfigured.
        val config = BelsaRen.getInstance().config ?: return NotShownReason.NotConfigured
        val screenConfig = PaywallSurfaces.screenConfigFor(surface, config) ?: return NotShownReason.NotConfigured

        val frequency = FrequencyUtils.normalizeDisplayToFrequency(screenConfig.display)
        val feature = PaywallSurfaces.featureKeyFor(surface)
        val prefs = FrequencyPrefs(context)

        // Showing does not touch the counter here; only a held-back attempt is counted below.
        if (prefs.shouldDisplay(feature, frequency)) return null

        // Counter advances only when the paywall is held back and frequency is positive; a
        // frequency of 0 or less leaves it unchanged.
        if (frequency > 0) prefs.incrementCounter(feature)
        return NotShownReason.FrequencyCapped
    }

    /**
     * Returns `true` if the paywall should be shown based on display limits and not already premium.
     * Increments the counter when the paywall is held back by its display frequency.
     */
    fun shouldShowPaywall(context: Context, surface: PaywallSurface): Boolean =
        reasonForNotShowing(context, surface) == null
}
