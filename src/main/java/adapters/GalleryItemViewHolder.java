/*
 * Holds one gallery row's binding and its GalleryImageAdapter, and switches the adapter's
 * selection mode when an image is toggled.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CategoryItemBinding;

import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;

public final class GalleryItemViewHolder extends RecyclerView.ViewHolder {
    public final CategoryItemBinding binding;
    public final GalleryImageAdapter adapter;

    public GalleryItemViewHolder(GalleryImageAdapter galleryImageAdapter, CategoryItemBinding categoryItemBinding) {
        super(categoryItemBinding.root);
        this.adapter = galleryImageAdapter;
        this.binding = categoryItemBinding;
    }

    /**
     * Always hands the image to the adapter's longClickListener; redraws only when refresh is
     * true. If clickListener then returns true, selection mode ends and every row is rebound;
     * otherwise selection mode stays on and only this holder's position is rebound.
     */
    public final void toggleSelection(GalleryImageModel galleryImageModel, boolean refresh) {
        this.adapter.longClickListener.invoke(galleryImageModel);
        if (refresh) {
            if (((Boolean) this.adapter.clickListener.invoke()).booleanValue()) {
                this.adapter.selectionMode = false;
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.adapter.selectionMode = true;
            this.adapter.notifyItemChanged(getAdapterPosition());
        }
    }
}
