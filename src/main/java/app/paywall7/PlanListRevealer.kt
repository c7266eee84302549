/*
 * Scrolls the selected plan card into view once the paywall has settled. It waits 800 ms, stops if
 * the fragment is detached or its binding is cleared, and measures the footer clearance once. It
 * then builds a reveal closure that is wrapped so the app bar collapses first. Grid layout runs
 * this right away, while list layout hands it to a posted FooterRevealAction.
 */
package app.paywall7

import app.paywall.ui.isSelectedPlanCardVisibleAboveFooter
import app.paywall4.FooterRevealAction
import kotlinx.coroutines.delay
import app.resources.Dimens
import app.paywall6.PlanUiModel
import timber.log.Timber

internal suspend fun PaywallFragment3.PlanListRevealer(planIndex: Int, plans: List<PlanUiModel>, revealDelay: Long) {
    // Fixed pause before any measuring; the check after it covers the view being destroyed during
    // the wait.
    delay(800)
    if (!isAdded || _binding == null) return
    // Measured once here, so the later reveal uses this value even if it runs much later.
    val clearance = computeFooterClearance()

    val index = planIndex
    // This runs later, after the app bar collapses, so it checks isAdded and _binding again before
    // touching views.
    val verticalReveal = {
        // Reveal the selected plan unless it is already in view.
        if (isAdded && _binding != null) {
            if (isGridLayout()) {
                // In grid layout the footer-visibility test is not used;
                // shouldSkipStaticVerticalAutoReveal alone picks between the scheduled reveal and
                // a direct scroll.
                if (!shouldSkipStaticVerticalAutoReveal(index)) {
                    scheduleStaticVerticalPlanRevealRunVerticalReveal(index, revealDelay)
                } else {
                    if (isGridLayout()) {
                        scrollToPlanIndex(index, 6)
                    }
                }
            } else if (!isSelectedPlanCardVisibleAboveFooter(
                    binding.contentScroll,
                    binding.packagesSection,
                    index,
                    clearance,
                )
            ) {
                // In list layout the scheduled reveal runs only when the card is not already
                // visible above the footer, given the measured clearance.
                scheduleStaticVerticalPlanRevealRunVerticalReveal(index, revealDelay)
            } else {
                if (isGridLayout()) {
                    scrollToPlanIndex(index, 6)
                }
            }
        }
    }

    // Collapse the app bar/header, then reveal.
    val onPrimaryArrived = {
        collapseAppBarThenReveal(verticalReveal)
    }

    // Grid layout reveals right away; list layout goes through the footer action.
    if (isGridLayout()) {
        onPrimaryArrived()
    } else {
        val gapPx = resources.getDimensionPixelSize(Dimens.gap_8)
        Timber.tag("FooterSnap")
        Timber.d("list reveal scheduled index=%d planCount=%d", index, plans.size)
        // The action receives onPrimaryArrived, so the collapse and reveal are left to this action
        // instead of being run here.
        postFooterAction(
            FooterRevealAction(
                this,
                index,
                gapPx,
                onPrimaryArrived,
                1,
            ),
        )
    }
}
