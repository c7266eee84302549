/*
 * Keeps an ItemBinding with the DashboardAdapter that owns it; the binding's root must be a
 * ConstraintLayout to become the item view.
 */
package adapters;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemBinding;

public final class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    /**
     * Not final and not set by the constructor, so it stays null until a CamHorizontalAdapter is
     * assigned.
     */
    public CamHorizontalAdapter adapter;
    public final DashboardAdapter owner;

    public ExpandableViewHolder(DashboardAdapter dashboardAdapter, ItemBinding itemBinding) {
        super((ConstraintLayout) itemBinding.root);
        owner = dashboardAdapter;
        binding = itemBinding;
    }
}
