/*
 * A deferred callback that fills the paywall's benefit list, but only if no newer transition has
 * started since it was created. It resets the old rows and shows the container.
 * FreetrialBenefitRows then builds the rows from the fragment's screen variant and the paywall
 * config and may stagger their entrance. Last, the fragment's pending plans are flushed.
 */
package app.paywall4

import android.view.View
import android.widget.LinearLayout
import app.paywall5.FreetrialBenefitRows
import app.resources.BelsaRen

/** Shows the benefit rows in [container] if [index] still matches the fragment's transition counter. */
class BenefitsPopulator(
  val index: Int,
  val fragment: PaywallFragment,
  val benefitRows: List<LinearLayout>,
  val container: LinearLayout,
  val paywallSource: BelsaRen,
) : sj.a_2<Unit> {
  override fun invoke() {
    // If the counter has moved past this index, a later transition has taken over and the callback
    // does nothing.
    if (index == fragment.transitionCounter) {
      for (row in benefitRows) {
        // Cancelling first stops a running fade from overwriting the reset alpha and visibility.
        row.animate().cancel()
        row.alpha = 1f
        row.visibility = View.GONE
      }
      container.visibility = View.VISIBLE
      timber.log.Timber.tag("PaywallFragment")
      timber.log.Timber.i("populateBenefitsList: ${paywallSource.paywallConfig}, ${fragment.screenConfig()?.variant}")
      FreetrialBenefitRows.populateFreetrialBenefitRows(
        fragment = fragment,
        container = container,
        inflater = fragment.layoutInflater,
        resources = fragment.resources,
        variantConfig = fragment.screenConfig()?.variant,
        paywallConfig = paywallSource.paywallConfig,
      )
      // These flags are set before the stagger and the flush, so both see the list as shown.
      fragment.benefitsPopulated = true
      fragment.benefitsVisible = true
      FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(
        fragment = fragment,
        container = container,
        resources = fragment.resources,
      )
      fragment.flushPendingPlans()
    }
  }
}
