/*
 * Runs one query or action on a PaywallHostActivity, chosen by a kind fixed at construction. Kinds
 * 0 and 6 request a close, 5 finishes with 2001, and 7 reports a purchase before finishing the
 * same way. Kinds 1 and 2 read int extras; kind 3 and every other kind parse enum extras with a
 * fallback.
 */
package app.paywall5

import app.resources.BelsaRen
import com.calnotec.inapp.sdk.ui.paywall.ExitChainResolver
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import paywall3.PaywallOutcome2
import paywall3.PaywallSurface
import paywall3.PostDismissDiscountPolicy

/** Launch values and close actions of a [PaywallHostActivity], selected by [kind]. */
class HostActivityProvider(
    private val activity: PaywallHostActivity,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> activity.onCloseRequested()
        // takeIf yields null when the extra is absent, which keeps a missing extra apart from a
        // stored 0.
        1 -> activity.intent.takeIf { it.hasExtra("extra_layout_variant") }
            ?.getIntExtra("extra_layout_variant", 0)
        2 -> activity.intent.takeIf { it.hasExtra("extra_variant_option") }
            ?.getIntExtra("extra_variant_option", 0)
        // A missing name and an unknown name both become AUTO, because runCatching absorbs the
        // exception from valueOf.
        3 -> activity.intent.getStringExtra("extra_post_dismiss_discount_policy")
            ?.let {
                runCatching { PostDismissDiscountPolicy.valueOf(it) }
                    .getOrDefault(PostDismissDiscountPolicy.AUTO)
            }
            ?: PostDismissDiscountPolicy.AUTO
        4 -> ExitChainResolver(activity.discountGate)
        5 -> activity.finishWithResult(2001)
        6 -> activity.onCloseRequested()
        7 -> {
            // The outcome is sent before the activity finishes.
            BelsaRen.notifyPaywallOutcome(PaywallOutcome2.Purchased(activity.surface))
            activity.finishWithResult(2001)
        }
        else -> activity.intent.getStringExtra("extra_paywall_surface")
            ?.let {
                // Negative kinds and kinds above 7 land here; a missing or unknown name becomes
                // MAIN.
                runCatching { PaywallSurface.valueOf(it) }
                    .getOrDefault(PaywallSurface.MAIN)
            }
            ?: PaywallSurface.MAIN
    }
}
