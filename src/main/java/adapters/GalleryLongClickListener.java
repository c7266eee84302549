/*
 * Long-press handler that puts the gallery adapter into selection mode and selects the pressed
 * image.
 */
package adapters;

import android.view.View;

import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel;

public final class GalleryLongClickListener implements View.OnLongClickListener {
    public final GalleryImageAdapter adapter;
    public final GalleryItemViewHolder holder;
    public final GalleryImageModel image;

    public GalleryLongClickListener(GalleryImageAdapter galleryImageAdapter, GalleryItemViewHolder galleryItemViewHolder, GalleryImageModel galleryImageModel) {
        this.adapter = galleryImageAdapter;
        this.holder = galleryItemViewHolder;
        this.image = galleryImageModel;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Only the first long press enters selection mode; toggleSelection gets refresh false, so
        // all rows are redrawn here once instead. Later long presses change nothing.
        if (!this.adapter.selectionMode) {
            this.adapter.selectionMode = true;
            this.holder.toggleSelection(this.image, false);
            this.adapter.notifyDataSetChanged();
        }
        // Returning true consumes the event, so no ordinary click fires after the long press.
        return true;
    }
}
