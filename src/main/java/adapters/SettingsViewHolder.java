/*
 * Keeps an ActionBarBinding with an AndroidX ListAdapter, which the import puts in place of the
 * adapters package class; the binding's root must be a ConstraintLayout.
 */
package adapters;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import camera.capture.ActionBarBinding;

public final class SettingsViewHolder extends RecyclerView.ViewHolder {
    public final ActionBarBinding binding;
    public final ListAdapter adapter;

    public SettingsViewHolder(ListAdapter listAdapter, ActionBarBinding actionBarBinding) {
        super((ConstraintLayout) actionBarBinding.root);
        this.adapter = listAdapter;
        this.binding = actionBarBinding;
    }
}
