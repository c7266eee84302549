/*
 * Holds a DialogSpeedLimitBinding whose getRoot() result must be a FrameLayout to become the item
 * view; no adapter reference is kept.
 */
package adapters;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DialogSpeedLimitBinding;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public final DialogSpeedLimitBinding binding;

    public FrameViewHolder(DialogSpeedLimitBinding dialogSpeedLimitBinding) {
        super((FrameLayout) dialogSpeedLimitBinding.getRoot());
        this.binding = dialogSpeedLimitBinding;
    }
}
