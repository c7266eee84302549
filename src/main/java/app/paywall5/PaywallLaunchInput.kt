/*
 * Bundles a paywall surface with its post-dismiss discount policy.
 */
package app.paywall5

import paywall3.PaywallSurface
import paywall3.PostDismissDiscountPolicy

data class PaywallLaunchInput(
    val surface: PaywallSurface,
    val postDismissDiscountPolicy: PostDismissDiscountPolicy,
)
