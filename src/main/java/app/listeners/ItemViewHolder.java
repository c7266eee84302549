package app.listeners;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TypedHolder;

/**
 * Holder whose root view is the binding's first element; that element must be a TextView or the
 * cast fails.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final FeedbackOptionsAdapter adapter;
    public final TypedHolder binding;

    public ItemViewHolder(FeedbackOptionsAdapter adapter, TypedHolder binding) {
        super((TextView) binding.first);
        this.adapter = adapter;
        this.binding = binding;
    }
}
