/*
 * Keeps an ImageCardBinding with the TimezoneLoadCoroutine stored in adapter; the binding's root
 * must be a CardView, since it is cast before becoming the item view.
 */
package adapters;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageCardBinding;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageCardBinding binding;
    public final TimezoneLoadCoroutine adapter;

    public ImageViewHolder(TimezoneLoadCoroutine timezoneLoadCoroutine, ImageCardBinding imageCardBinding) {
        super((CardView) imageCardBinding.root);
        this.adapter = timezoneLoadCoroutine;
        this.binding = imageCardBinding;
    }
}
