/*
 * Waits 800 ms, then starts the reveal of the selected plan card, but only if the
 * PlanListPaywallFragment is still attached. List layouts defer the reveal to a FooterRevealAction
 * that runs after layout, with gap_8 as the footer clearance. Grid layouts run the reveal
 * directly, or store it in pendingHeroAction while heroStatic is false.
 */
package app.paywall4

import app.paywall4.PaywallFragment3 as PlanListPaywallFragment
import app.resources.R

suspend fun footerRevealCoroutine(
    owner: PlanListPaywallFragment,
    selectedIndex: Int,
    plans: List<*>,
    durationMs: Long,
) {
    kotlinx.coroutines.delay(800L)
    if (!owner.isAdded || owner._binding == null) return
    val clearance = owner.footerClearance()
    val reveal: () -> Unit = {
        // The app bar collapses, then the selected card is revealed, unless it already shows.
        if (!owner.shouldSkipCoordinatorVerticalAutoReveal(selectedIndex)) {
            owner.collapseAppBarThenReveal { owner.runVerticalReveal(selectedIndex, durationMs) }
        }
    }
    if (!owner.isGridLayout()) {
        val gap = owner.resources.getDimensionPixelSize(R.dimen.gap_8)
        timber.log.Timber.tag("FooterSnap")
        timber.log.Timber.d("list reveal scheduled index=%d planCount=%d", selectedIndex, plans.size)
        owner.runAfterFooterAndBodyLayout(
            FooterRevealAction(owner, selectedIndex, gap, reveal, 0),
        )
        return
    }
    if (owner.heroStatic) {
        reveal()
    } else {
        owner.pendingHeroAction = reveal
    }
}
