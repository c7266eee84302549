/*
 * Keeps an ActivityPlayerBinding with the PlanEntry stored in adapter; the binding's root must be
 * a ConstraintLayout or construction throws ClassCastException.
 */
package adapters;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityPlayerBinding;

public final class PlaceViewHolder extends RecyclerView.ViewHolder {
    public final ActivityPlayerBinding binding;
    public final PlanEntry adapter;

    public PlaceViewHolder(PlanEntry planEntry, ActivityPlayerBinding activityPlayerBinding) {
        super((ConstraintLayout) activityPlayerBinding.root);
        this.adapter = planEntry;
        this.binding = activityPlayerBinding;
    }
}
