/*
 * Builds the plan cards from each subscription list state that the view model emits.
 */
package paywall2

import paywall2.SurfaceFragmentJE as SurfacePaywallFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun SurfacePaywallFragment.subscriptionInfoCollector() {
    subscriptionViewModel().subscriptionInfoList.collectLatest { planCardsResolver(it) }
}
