/*
 * Adapts a PaywallOutcome callback into a call to PaywallPresenter2.reportOutcome, forwarding the
 * callbacks, surface key, origin and source tag captured at construction so each outcome is
 * reported with that context.
 */
package app.paywall2

import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome

internal class OutcomeNotifier(
    private val analytics: PaywallPresenter2,
    private val onSuccess: ((String) -> Unit)?,
    private val onComplete: ((Boolean) -> Unit)?,
    private val surfaceKey: String,
    private val origin: LaunchOrigin,
    private val sourceTag: String,
) : (PaywallOutcome) -> Unit {
    override fun invoke(outcome: PaywallOutcome) {
        analytics.reportOutcome(
            onSuccess,
            onComplete,
            surfaceKey,
            origin,
            sourceTag,
            outcome,
        )
    }
}
