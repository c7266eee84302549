/*
 * Keeps a CategoryItemBinding with its ParkingAdapter, passing the binding's root to the
 * superclass as the item view without a cast.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CategoryItemBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final CategoryItemBinding binding;
    public final ParkingAdapter adapter;

    public ItemViewHolder(ParkingAdapter parkingAdapter, CategoryItemBinding categoryItemBinding) {
        super(categoryItemBinding.root);
        this.adapter = parkingAdapter;
        this.binding = categoryItemBinding;
    }
}
