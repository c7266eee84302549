/*
 * Fills plan card text views from a PlanUiModel in two layouts that share the same per-month,
 * trial-note and save-badge logic. The vertical binder appends periodLabel to the price. The
 * horizontal binder also sets a title and shows the bare price. Each optional row is set to
 * VISIBLE or GONE on every call, so binding a second plan into the same views never leaves the
 * first plan's optional text showing.
 */
package app.paywall.ui

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import app.paywall.TrialDaysParser
import app.paywall6.PlanUiModel
import app.resources.PaywallStrings

/**
 * Binds [PlanUiModel] data to TextView views for different layout variants.
 */
object PlanCardBinder2 {

    /**
     * Binds plan data for vertical layout.
     */
    fun bindPlanData(
        tvPrice: TextView,
        tvPerMonth: TextView,
        tvBillingNote: TextView,
        badgeContainer: View,
        tvSaveBadge: TextView,
        plan: PlanUiModel,
        resources: Resources
    ) {
        // Price line
        tvPrice.text = plan.formattedPrice + plan.periodLabel

        // Per month / in-plan line
        val perMonth = plan.perMonthLine
        // Null, empty and whitespace-only values all hide the row; tvPerMonth keeps its old text
        // but is GONE.
        if (!perMonth.isNullOrBlank()) {
            tvPerMonth.text = plan.perMonthLine
            tvPerMonth.visibility = View.VISIBLE
        } else {
            tvPerMonth.visibility = View.GONE
        }

        // Trial-aware billing note
        val trialDays = TrialDaysParser.parseTrialDays(plan.trialDurationLabel)
        // The note needs both the trial flag and a parsed day count; a trial flag with an
        // unparseable label hides the note rather than formatting a null count.
        val noteText = if (plan.hasFreeTrial && trialDays != null) {
            // trialDays fills the placeholder in the plan_card_trial_days string.
            resources.getString(PaywallStrings.plan_card_trial_days, trialDays)
        } else {
            null
        }
        if (noteText != null) {
            tvBillingNote.text = noteText
            tvBillingNote.visibility = View.VISIBLE
        } else {
            tvBillingNote.visibility = View.GONE
        }

        // Save badge
        if (!plan.saveBadgeText.isNullOrBlank()) {
            // Visibility is set on the container, so the badge's frame hides along with its text.
            badgeContainer.visibility = View.VISIBLE
            tvSaveBadge.text = plan.saveBadgeText
        } else {
            badgeContainer.visibility = View.GONE
        }
    }

    /**
     * Binds plan data for horizontal layout.
     */
    fun bindPlanDataHorizontal(
        tvPlanTitle: TextView,
        tvPrice: TextView,
        tvPerMonth: TextView,
        tvBillingNote: TextView,
        badgeContainer: View,
        tvSaveBadge: TextView,
        plan: PlanUiModel,
        resources: Resources
    ) {
        // Plan title
        tvPlanTitle.text = plan.displayName

        // Price
        tvPrice.text = plan.formattedPrice

        // Per month / in-plan line
        val perMonth = plan.perMonthLine
        if (!perMonth.isNullOrBlank()) {
            tvPerMonth.text = plan.perMonthLine
            tvPerMonth.visibility = View.VISIBLE
        } else {
            tvPerMonth.visibility = View.GONE
        }

        // Trial-aware billing note
        val trialDays = TrialDaysParser.parseTrialDays(plan.trialDurationLabel)
        // As in the vertical binder, both the trial flag and a non-null parsed day count are
        // required before the note is shown.
        val noteText = if (plan.hasFreeTrial && trialDays != null) {
            resources.getString(PaywallStrings.plan_card_trial_days, trialDays)
        } else {
            null
        }
        if (noteText != null) {
            tvBillingNote.text = noteText
            tvBillingNote.visibility = View.VISIBLE
        } else {
            tvBillingNote.visibility = View.GONE
        }

        // Save badge
        if (!plan.saveBadgeText.isNullOrBlank()) {
            badgeContainer.visibility = View.VISIBLE
            tvSaveBadge.text = plan.saveBadgeText
        } else {
            badgeContainer.visibility = View.GONE
        }
    }
}
