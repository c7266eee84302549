/*
 * Passes the selection callback for its plan to the paywall card press helper on the clicked view.
 */
package app.paywall.ui

import android.view.View
import app.paywall6.PlanUiModel

internal class PlanCardClickListener(
    private val onPlanSelected: (PlanUiModel) -> Unit,
    private val plan: PlanUiModel
) : View.OnClickListener {
    override fun onClick(view: View) {
        view.runPaywallCardSelectPress(view.context) { onPlanSelected(plan) }
    }
}
