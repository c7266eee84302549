package com.calnotec.inapp.sdk.ui.paywall

import app.analytics.DiscountGate
import app.paywall5.PaywallVariantA
import app.paywall5.PaywallVariantB
import app.paywall5.PaywallVariantC
import app.paywall5.PaywallVariantD
import app.resources.BelsaRen
import paywall3.toRcKey
import paywall3.PostDismissDiscountPolicy as PaywallRequest
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * Resolves which discount-flow step follows a dismissed paywall.
 */
class ExitChainResolver(
    private val exitChain: DiscountGate,
) {
    /**
     * - `policy == NONE` (host-controlled) → [PaywallVariantB] (no discount flow)
     * - discountScreen routed to the RC renderer → [ExitAction.ShowRcDiscountScreen]
     * - else native discountScreen eligible → [PaywallVariantC] (full-screen discount)
     * - else native discountPopup eligible → [PaywallVariantA] (pending discount popup)
     * - else → [PaywallVariantD] (terminal dismiss)
     */
    fun resolve(
        surface: PaywallSurface,
        policy: PaywallRequest,
    ): ExitAction {
        Timber.d(
            "EXIT CHAIN start \u2014 surface=%s renderer=NATIVE policy=%s", surface, policy,
        )

        // A host-orchestrated paywall skips the discount chain.
        if (policy == PaywallRequest.NONE) {
            Timber.d("HOST_CONTROLLED (no discount flow)")
            return PaywallVariantB
        }

        // The RC renderer decides whether discountScreen routes to RC.
        val instance = BelsaRen.instanceOrNull
        // Both branches build the same key, so the key never depends on whether the SDK instance
        // exists.
        val discountScreenKey = instance?.let {
            surface.toRcKey() + ".discount_screen"
        } ?: surface.toRcKey() + ".discount_screen"
        // A null instance or gateway counts as not routed, and resolution falls through to the
        // native checks.
        val routedDiscountScreen = instance?.rcGateway?.isSurfaceRouted(discountScreenKey) == true
        if (routedDiscountScreen) {
            Timber.d(
                "discountScreen[%s]: rc_renderer eligible (key=%s) \u2192 ELIGIBLE (RC)",
                surface, discountScreenKey,
            )
            // The display is recorded here, because for RC the host only hands the key to
            // rcGateway and never calls showDiscountFullScreen.
            exitChain.recordDiscountScreenShown(surface)
            Timber.d("RC_DISCOUNT_SCREEN")
            return ExitAction.ShowRcDiscountScreen(surfaceKey = discountScreenKey)

        }

        // discountScreen not routed → native discountScreen chain.
        if (exitChain.shouldShowDiscountScreen(surface)) {
            Timber.d("NATIVE_DISCOUNT_SCREEN")
            return PaywallVariantC
        }

        // discountScreen ineligible → native discountPopup chain.
        if (exitChain.shouldShowDiscountPopup(surface)) {
            Timber.d("NATIVE_DISCOUNT_POPUP_PENDING")
            return PaywallVariantA
        }

        Timber.d("TERMINAL (nothing eligible)")

        return PaywallVariantD
    }
}
