/*
 * Wraps a given view; binding stays null until a caller assigns it.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBinding;

public final class BasicViewHolder extends RecyclerView.ViewHolder {
    public ItemBinding binding;

    public BasicViewHolder(View view) {
        super(view);
    }
}
