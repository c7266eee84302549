/*
 * Keeps a HintBinding with its GalleryImageAdapter; the binding's getRoot() view becomes the item
 * view without a cast.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.HintBinding;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {
    public final HintBinding binding;
    public final GalleryImageAdapter adapter;

    public GalleryViewHolder(GalleryImageAdapter galleryImageAdapter, HintBinding hintBinding) {
        super(hintBinding.getRoot());
        this.adapter = galleryImageAdapter;
        this.binding = hintBinding;
    }
}
