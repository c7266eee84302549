/*
 * Holds a camera list row's binding; VisibilityToggle reads it to show or hide that row's play
 * icon and live logo.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CamListItemBinding;

public final class SearchViewHolder extends RecyclerView.ViewHolder {
    public final CamListItemBinding binding;

    public SearchViewHolder(CamListItemBinding camListItemBinding) {
        super(camListItemBinding.root);
        this.binding = camListItemBinding;
    }
}
