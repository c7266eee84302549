/*
 * Switches the premium screen between the yearly plan (planIndex 0) and the monthly plan (any
 * other index) when the view is clicked. Each branch stores the choice under is_month_selected and
 * records the plan type on the activity. It then points the billing's selectedPlan at the matching
 * plan, restyles the two tabs and rewrites four trial and price texts from strings cached on the
 * activity.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.binding.ActivityPremiumBinding;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity;
import util.HashUtils;

public final class PlanToggleClickListener implements View.OnClickListener {
    public final PremiumActivity activity;
    public final ActivityPremiumBinding binding;
    public final int planIndex;

    public PlanToggleClickListener(PremiumActivity activity, ActivityPremiumBinding activityPremiumBinding, int planIndex) {
        this.planIndex = planIndex;
        this.activity = activity;
        this.binding = activityPremiumBinding;
    }

    @Override
    public final void onClick(View it) {
        int requestCode = PremiumActivity.requestCode;
        int planIndex = this.planIndex;
        ActivityPremiumBinding actBinding = this.binding;
        PremiumActivity activity = this.activity;
        switch (planIndex) {
            case 0:
                activity.preferences().putBoolean("is_month_selected", false);
                // yearlyPlan holds whichever plan type was chosen: PlanType2.Yearly here and
                // PlanType2.Monthly in the other branch.
                activity.yearlyPlan = PlanType2.Yearly;
                activity.getBilling().selectedPlan = activity.getBilling().yearlyPlan;

                // Only the selected tab gets the selection_type_bg background and the primary text
                // color. The other tab loses its background and gets the secondary color, so a
                // toggle in either direction leaves exactly one tab highlighted.
                actBinding.tvMonthly.setBackground(null);
                TextView tvYearly = actBinding.tvYearly;
                tvYearly.setTextColor(activity.getResources().getColor(R.color.primaryTextColor));
                actBinding.tvMonthly.setTextColor(activity.getResources().getColor(R.color.secondaryTextColor));
                tvYearly.setBackgroundResource(R.drawable.selection_type_bg);

                // Both branches write all four texts, so a switch replaces every text left by the
                // other plan. tvTrialEnds is formatted with what HashUtils.splitPart returns for
                // the plan's price text and the ":" separator.
                actBinding.tvTrialEnds.setText(activity.getString(R.string.day_7_trial_ends, HashUtils.splitPart(activity.yearlyPriceText, ":")));
                actBinding.tvTrial.setText(activity.getString(R.string.free_7_day_trial, activity.yearlyPriceText));
                actBinding.tvOffer.setText(activity.introPriceText);
                actBinding.tvSubscription.setText(activity.getString(R.string.subscription_will_starts_on, activity.trialPriceText));
                return;
            default:
                activity.preferences().putBoolean("is_month_selected", true);
                activity.yearlyPlan = PlanType2.Monthly;
                // Mirrors the yearly branch using the monthly plan, monthlyPriceText, discountText
                // and trialLabel.
                activity.getBilling().selectedPlan = activity.getBilling().monthlyPlan;

                actBinding.tvMonthly.setTextColor(activity.getResources().getColor(R.color.primaryTextColor));
                TextView tvYearly2 = actBinding.tvYearly;
                tvYearly2.setTextColor(activity.getResources().getColor(R.color.secondaryTextColor));
                tvYearly2.setBackground(null);
                actBinding.tvMonthly.setBackgroundResource(R.drawable.selection_type_bg);

                actBinding.tvTrialEnds.setText(activity.getString(R.string.day_7_trial_ends, HashUtils.splitPart(activity.monthlyPriceText, ":")));
                actBinding.tvTrial.setText(activity.getString(R.string.free_7_day_trial, activity.monthlyPriceText));
                actBinding.tvOffer.setText(activity.discountText);
                actBinding.tvSubscription.setText(activity.getString(R.string.subscription_will_starts_on, activity.trialLabel));
                return;
        }
    }
}
