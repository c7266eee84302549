/*
 * Runs a reveal of the selected plan card as a callable object. In MODE_ADVANCE it asks the
 * fragment to collapse the app bar and hands over a copy of itself in MODE_AFTER_COLLAPSE as the
 * continuation. Any other mode acts only while the fragment is still added with a live binding,
 * and skips the reveal when the card already counts as visible.
 */
package app.paywall4

import app.paywall.ui.isSelectedPlanCardVisibleAboveFooter

/**
 * Reveals the selected plan card; in [MODE_ADVANCE] the app bar is collapsed first.
 */
internal class PlanRevealAction(
    private val binding: PaywallFragment3,
    private val cardTop: Int,
    private val footerOffset: Int,
    private val delayMs: Long,
    private val mode: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            MODE_ADVANCE -> binding.collapseAppBarThenReveal(PlanRevealAction(binding, cardTop, footerOffset, delayMs, MODE_AFTER_COLLAPSE))
            else -> {
                val host = binding
                if (host.isAdded && host._binding != null) {
                    // Grid layouts use the fragment's own skip check; other layouts test the card
                    // top against the scroll view and footer offset.
                    val skip = if (host.isGridLayout()) {
                        host.shouldSkipCoordinatorVerticalAutoReveal(cardTop)
                    } else {
                        isSelectedPlanCardVisibleAboveFooter(host.binding.bodyScroll, host.binding.packagesSection, cardTop, footerOffset)
                    }
                    if (!skip) {
                        host.runVerticalReveal(cardTop, delayMs)
                    }
                }
            }
        }
    }

    companion object {
        internal const val MODE_ADVANCE = 0
        internal const val MODE_AFTER_COLLAPSE = 1
    }
}
