/*
 * Builds a paywall fragment for a PaywallSurface argument, choosing the fragment class by kind.
 */
package androidx.compose.ui.text.input

import app.paywall4.TrialPaywallFragment
import paywall3.PaywallSurface

/**
 * The paywall factories of PaywallSurfaceFragmentFactory that FragmentFactory does not hold;
 * [kind] picks the fragment built for the surface: 27 layout 1 option 1, 28 layout 5's
 * default (its option 1), 29 layout 1 option 2.
 */
class g0_2(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (kind) {
        // The argument must be a PaywallSurface or the cast throws ClassCastException. Any kind
        // besides 27 and 28 gets the trial paywall.
        27 -> app.paywall4.PaywallFragment.newInstance(p0 as PaywallSurface)
        28 -> app.paywall7.PaywallFragment3.newInstance(p0 as PaywallSurface)
        else -> TrialPaywallFragment.newInstance(p0 as PaywallSurface)
    }
}
