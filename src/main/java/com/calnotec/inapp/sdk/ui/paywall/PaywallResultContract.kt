/*
 * Turns a PaywallLaunchInput into a PaywallHostActivity intent, and turns that activity's result
 * codes back into PaywallResult2 values.
 */
package com.calnotec.inapp.sdk.ui.paywall

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract as ResultContract
import app.paywall5.PaywallLaunchInput
import paywall3.Dismissed2
import paywall3.NotShownReason
import paywall3.PaywallResult2

/**
 * Start contract for [PaywallHostActivity], launched with a [PaywallLaunchInput].
 *
 * A not-shown result without a recognizable reason parses to
 * [NotShownReason.NotConfigured]; any unrecognized result code parses to dismissed.
 */
public class PaywallResultContract : ResultContract<PaywallLaunchInput, PaywallResult2>() {

    /**
     * Only the surface and policy are passed, so the layout and option overrides are never set
     * through this contract.
     */
    override fun createIntent(context: Context, input: PaywallLaunchInput): Intent =
        PaywallHostActivity.newIntent(
            context = context,
            surface = input.surface,
            postDismissDiscountPolicy = input.postDismissDiscountPolicy,
        )

    /**
     * RESULT_DISMISSED falls to the else branch, as does RESULT_CANCELED, which an activity
     * returns when it finishes without setResult.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): PaywallResult2 = when (resultCode) {
        PaywallHostActivity.RESULT_PURCHASED -> PaywallResult2.Purchased()
        PaywallHostActivity.RESULT_NOT_SHOWN -> {
            // A name that valueOf rejects throws, runCatching turns that into null, and the reason
            // falls back to NotConfigured.
            val reason = intent?.getStringExtra(PaywallHostActivity.EXTRA_NOT_SHOWN_REASON)
                ?.let { name -> runCatching { NotShownReason.valueOf(name) }.getOrNull() }
                ?: NotShownReason.NotConfigured
            PaywallResult2.NotShown(reason)
        }
        else -> Dismissed2
    }
}
