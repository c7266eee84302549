/*
 * Answers whether the paywall should show on the main surface, using the Context given at
 * construction.
 */
package com.calnotec.inapp.sdk.domain.usecase

import app.analytics.PaywallGate
import android.content.Context
import paywall3.PaywallSurface

/**
 * Delegates to [PaywallGate.shouldShowPaywall].
 */
class ShouldShowPaywallUseCase(
    private val context: Context,
) : FlagSupplier {
    override operator fun invoke(): Boolean =
        PaywallGate.shouldShowPaywall(context, PaywallSurface.MAIN)
}
