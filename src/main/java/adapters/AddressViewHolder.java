/*
 * Holds one search row's binding with the ListAdapter that created it; the binding's root becomes
 * the item view and must be a ConstraintLayout, or the constructor throws ClassCastException.
 */
package adapters;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SearchViewBinding;

public final class AddressViewHolder extends RecyclerView.ViewHolder {
    public final SearchViewBinding binding;
    public final ListAdapter adapter;

    public AddressViewHolder(ListAdapter listAdapter, SearchViewBinding searchViewBinding) {
        super((ConstraintLayout) searchViewBinding.root);
        this.adapter = listAdapter;
        this.binding = searchViewBinding;
    }
}
