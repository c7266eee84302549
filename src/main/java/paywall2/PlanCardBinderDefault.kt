/*
 * A function object bound to a pricing card that only sets the billing note; isBestValue and
 * isSelected are not used.
 */
package paywall2

import android.view.View
import app.paywall6.PlanUiModel
import app.ui.binding.PricingCardBinding

/**
 * The plan card binder of a paywall that sets its own card backgrounds: only the plan's billing
 * note is added, when it is not blank.
 */
internal class PlanCardBinderDefault : (PricingCardBinding, PlanUiModel, Boolean, Boolean) -> Unit {
    override fun invoke(binding: PricingCardBinding, plan: PlanUiModel, isBestValue: Boolean, isSelected: Boolean) {
        val note = plan.billingNote.trim()
        // A blank or whitespace-only note leaves the view's text and visibility untouched; "  per
        // year " shows as "per year".
        if (note.isNotEmpty()) {
            binding.tvBillingNote.text = note
            binding.tvBillingNote.visibility = View.VISIBLE
        }
    }
}
