/*
 * Keeps an ActivityPlayerBinding with the PaywallPlansFragment stored in adapter; the binding's
 * root is cast to ConstraintLayout, so another root type throws ClassCastException at
 * construction.
 */
package adapters;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityPlayerBinding;

public final class PlanViewHolder extends RecyclerView.ViewHolder {
    public final ActivityPlayerBinding binding;
    public final PaywallPlansFragment adapter;

    public PlanViewHolder(PaywallPlansFragment paywallPlansFragment, ActivityPlayerBinding activityPlayerBinding) {
        super((ConstraintLayout) activityPlayerBinding.root);
        this.adapter = paywallPlansFragment;
        this.binding = activityPlayerBinding;
    }
}
