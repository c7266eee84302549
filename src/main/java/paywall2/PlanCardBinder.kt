/*
 * Binds one pricing plan onto a pricing card view, with the visual treatment chosen per screen.
 * PlanCardBinder is a function type taking the card binding, the plan, a best-value flag and a
 * selection flag, and four private classes implement it. The companion extension properties map
 * each screen type to one of those implementations, building a new instance on each read. No
 * implementation reads isBestValue, and only SelectedState reads isSelected.
 */
package paywall2

import android.view.View
import app.ui.binding.PricingCardBinding
import app.paywall4.PaywallFragment3 as CountdownManager
import ads.DiscountPopupDialog
import app.paywall4.FreeTrialValuePropFragment
import app.paywall6.PlanUiModel
import app.paywall7.DefaultCardStyle
import app.paywall7.PaywallFragment
import app.paywall7.PaywallFragment2
import app.paywall7.PaywallFragment3
import resources.R

internal typealias PlanCardBinder = (
    PricingCardBinding, PlanUiModel, Boolean, Boolean,
) -> Unit

/**
 * Trims the note first, so "  Billed yearly " shows as "Billed yearly"; a note that is empty after
 * trimming leaves the view's existing text and visibility unchanged rather than hiding it.
 */
internal fun showBillingNote(binding: PricingCardBinding, billingNote: String) {
    val trimmed = billingNote.trim()
    if (trimmed.isNotEmpty()) {
        binding.tvBillingNote.text = trimmed
        binding.tvBillingNote.visibility = View.VISIBLE
    }
}

private class NoBg : PlanCardBinder {
    override fun invoke(binding: PricingCardBinding, plan: PlanUiModel, isBestValue: Boolean, isSelected: Boolean) {
        showBillingNote(binding, plan.billingNote)
        // Transparent clears whatever background the card layout set, leaving only the note.
        binding.root.setBackgroundResource(android.R.color.transparent)
    }
}
private class FreeTrialMatteBg : PlanCardBinder {
    override fun invoke(binding: PricingCardBinding, plan: PlanUiModel, isBestValue: Boolean, isSelected: Boolean) {
        showBillingNote(binding, plan.billingNote)
        binding.root.setBackgroundResource(R.color.freetrial_surface)
    }
}
// Only reflects the selection; the billing note is left untouched.
private class SelectedState : PlanCardBinder {
    override fun invoke(binding: PricingCardBinding, plan: PlanUiModel, isBestValue: Boolean, isSelected: Boolean) {
        binding.root.isSelected = isSelected
    }
}
private class SingleBillingNote : PlanCardBinder {
    override fun invoke(binding: PricingCardBinding, plan: PlanUiModel, isBestValue: Boolean, isSelected: Boolean) {
        showBillingNote(binding, plan.billingNote)
    }
}

/**
 * Each getter returns a fresh binder per access, so callers holding one get no shared state.
 */
internal val PaywallFragment.Companion.bindPlanCard: PlanCardBinder get() = NoBg()
internal val PaywallFragment2.Companion.bindPlanCard: PlanCardBinder get() = NoBg()
internal val PaywallFragment3.Companion.bindPlanCard: PlanCardBinder get() = NoBg()
internal val FreeTrialValuePropFragment.Companion.bindPlanCard: PlanCardBinder get() = FreeTrialMatteBg()
internal val DiscountPopupDialog.Companion.bindPlanCard: PlanCardBinder get() = SingleBillingNote()
/**
 * CountdownManager is an import alias for app.paywall4.PaywallFragment3, a different type from the
 * app.paywall7.PaywallFragment3 above, and it is the only screen that gets the selection binder.
 */
internal val CountdownManager.Companion.bindPlanCard: PlanCardBinder get() = SelectedState()
internal val DefaultCardStyle.Companion.bindPlanCard: PlanCardBinder get() = NoBg()
