/*
 * Wraps a paywall surface as an untyped function where kind picks the action: 0 and 1 pass an
 * RcResult to BelsaRen, 2 builds PaywallDismissed from a Long, and others notify a
 * BillingListener.
 */
package app.resources

import paywall.RcResult
import paywall3.BillingListener
import paywall3.PaywallDismissed
import paywall3.PaywallSurface

class PaywallActionAdapter(
    private val viewModel: PaywallSurface,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Each branch casts p1 directly, so the argument must have the type its kind expects.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> BelsaRen.invokePaywallResult(viewModel, p1 as RcResult)
        1 -> BelsaRen.onPaywallRcResult(viewModel, p1 as RcResult)
        2 -> PaywallDismissed(viewModel, p1 as Long)
        else -> {
            (p1 as BillingListener).onPaywallDismissed(viewModel)
            Unit
        }
    }
}
