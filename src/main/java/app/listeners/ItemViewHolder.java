/*
 * Holds one row of the feedback options list. It keeps a pair of text views, uses the first as the
 * row's item view, and keeps a reference to the adapter that owns it.
 */
package app.listeners;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final FeedbackOptionsAdapter adapter;
    public final Pair<TextView, TextView> binding;

    public ItemViewHolder(FeedbackOptionsAdapter adapter, Pair<TextView, TextView> binding) {
        super(binding.getFirst());
        this.adapter = adapter;
        this.binding = binding;
    }
}
