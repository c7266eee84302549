/*
 * Keeps a CategoryItemBinding and its LocationsAdapter; the binding's root is passed to the
 * superclass as the item view without a cast.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CategoryItemBinding;

public final class DashboardViewHolder extends RecyclerView.ViewHolder {
    public final CategoryItemBinding binding;
    public final LocationsAdapter adapter;

    public DashboardViewHolder(LocationsAdapter locationsAdapter, CategoryItemBinding categoryItemBinding) {
        super(categoryItemBinding.root);
        this.adapter = locationsAdapter;
        this.binding = categoryItemBinding;
    }
}
