/*
 * Matches gallery rows between submitted lists for DiffUtil.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel

/** Gallery rows are the same picture when their file is; unchanged when every field is. */
object GalleryDiff : DiffUtil.ItemCallback<GalleryImageModel>() {
    /**
     * The view type is part of identity, so one image path shown in two kinds of row stays two
     * distinct rows.
     */
    override fun areItemsTheSame(oldItem: GalleryImageModel, newItem: GalleryImageModel) =
        oldItem.imagePath == newItem.imagePath && oldItem.viewType == newItem.viewType

    override fun areContentsTheSame(oldItem: GalleryImageModel, newItem: GalleryImageModel) = oldItem == newItem
}
