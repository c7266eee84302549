/*
 * Finishes the plan-card reveal after the pinned footer and the scroll body have been laid out,
 * for either of two paywall fragments chosen by kind. Each branch checks whether the selected card
 * is hidden behind the footer or outside the scroll viewport and scrolls to it if so. It then
 * checks again, and hands over to onReady only if the card is still hidden. The kind 0 branch runs
 * onReady at once only when heroStatic is set; otherwise it stores it in pendingHeroAction.
 */
package app.paywall4

import app.paywall.ui.isPlanCardBottomObscuredByPinnedFooter
import app.paywall.ui.isSelectedPlanCardVisibleAboveFooter
import app.paywall5.PaywallFragment as BasePaywallFragment
import app.paywall4.PaywallFragment3 as PlanListPaywallFragment
import app.paywall7.PaywallFragment3 as ContentScrollPaywallFragment

/**
 * Runs after the footer and body are laid out: if the selected plan card is behind the pinned
 * footer or outside the visible scroll area, scrolls to it; if it is still not visible afterwards,
 * falls back to [onReady] (collapse + reveal).
 */
class FooterRevealAction(
    val owner: BasePaywallFragment<*>,
    val selectedIndex: Int,
    val clearancePx: Int,
    val onReady: () -> Unit,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // kind 0 requires owner to be a PlanListPaywallFragment, or the cast fails. The
                // isAdded and _binding checks stop the work once the fragment is detached or its
                // view is gone.
                val owner = owner as PlanListPaywallFragment
                if (!owner.isAdded || owner._binding == null) return
                val binding = owner.binding
                // These are local functions rather than values so that both checks can run again
                // after the scroll below, against the new positions. The footer check uses the
                // constructor's clearancePx, while the viewport check uses the fragment's own
                // footerClearance().
                fun isObscured() = isPlanCardBottomObscuredByPinnedFooter(
                    binding.packagesSection,
                    selectedIndex,
                    binding.footerSection,
                    clearancePx,
                )
                val obscured = isObscured()
                val clearance = owner.footerClearance()
                fun isScrollVisible() = isSelectedPlanCardVisibleAboveFooter(
                    binding.bodyScroll,
                    binding.packagesSection,
                    selectedIndex,
                    clearance,
                )
                val scrollVisible = isScrollVisible()

                // Timber.tag applies only to the next log call, so it is set again before each
                // log.
                timber.log.Timber.tag("FooterSnap")
                timber.log.Timber.e(
                    "list reveal run obscured=%s scrollVisible=%s footerH=%d clearance=%d scrollY=%d",
                    obscured,
                    scrollVisible,
                    binding.footerSection.height,
                    clearance,
                    binding.bodyScroll.scrollY,
                )
                if (obscured || !scrollVisible) {
                    owner.scrollToPlan(selectedIndex, true)
                }
                // Example: the card starts hidden under the footer and scrollToPlan moves it. If
                // both checks now pass, the action ends here without calling onReady.
                if (!isObscured() && isScrollVisible()) {
                    timber.log.Timber.tag("FooterSnap")
                    timber.log.Timber.e("list reveal exit: no motion")
                    return
                }
                timber.log.Timber.tag("FooterSnap")
                timber.log.Timber.e("list reveal fallback: collapse+reveal")
                if (owner.heroStatic) {
                    onReady()
                } else {
                    owner.pendingHeroAction = onReady
                }
            }
            else -> {
                // Every kind other than 0 lands here, so owner must then be a
                // ContentScrollPaywallFragment. The flow matches kind 0, but it measures
                // contentScroll, moves with snapToPackage and calls onReady directly without
                // checking the hero state.
                val owner = owner as ContentScrollPaywallFragment
                if (!owner.isAdded || owner._binding == null) return
                val binding = owner.binding
                fun isObscured() = isPlanCardBottomObscuredByPinnedFooter(
                    binding.packagesSection,
                    selectedIndex,
                    binding.footerSection,
                    clearancePx,
                )
                val obscured = isObscured()
                val clearance = owner.computeFooterClearance()
                fun isScrollVisible() = isSelectedPlanCardVisibleAboveFooter(
                    binding.contentScroll,
                    binding.packagesSection,
                    selectedIndex,
                    clearance,
                )
                val scrollVisible = isScrollVisible()

                timber.log.Timber.tag("FooterSnap")
                timber.log.Timber.e(
                    "list reveal run obscured=%s scrollVisible=%s footerH=%d clearance=%d scrollY=%d",
                    obscured,
                    scrollVisible,
                    binding.footerSection.height,
                    clearance,
                    binding.contentScroll.scrollY,
                )
                if (obscured || !scrollVisible) {
                    owner.snapToPackage(selectedIndex)
                }
                if (!isObscured() && isScrollVisible()) {
                    timber.log.Timber.tag("FooterSnap")
                    timber.log.Timber.e("list reveal exit: no motion")
                    return
                }
                timber.log.Timber.tag("FooterSnap")
                timber.log.Timber.e("list reveal fallback: collapse+reveal")
                onReady()
            }
        }
    }
}
