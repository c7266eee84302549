package app.analytics

import android.content.Context
import app.resources.PaywallStrings

/** Resolves CTA label from SDK config or Context. */
fun resolveCtaText(
    hasTrialAvailable: Boolean,
    sdkConfigText: String?,
    context: Context,
): String = sdkConfigText?.takeIf { it.isNotBlank() }
    ?: context.getString(
        if (hasTrialAvailable) PaywallStrings.start_free_trial
        else PaywallStrings.cta_get_premium,
    )
