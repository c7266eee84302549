/*
 * Matches place type rows between submitted lists for DiffUtil.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.NearbyPlaceTypeModel

/** Place types are the same row when they search the same type. */
object NearbyPlaceTypeDiffCallback : DiffUtil.ItemCallback<NearbyPlaceTypeModel>() {
    /**
     * Two entries with the same placeType count as one row, even if their other fields differ.
     */
    override fun areItemsTheSame(oldItem: NearbyPlaceTypeModel, newItem: NearbyPlaceTypeModel) = oldItem.placeType == newItem.placeType
    override fun areContentsTheSame(oldItem: NearbyPlaceTypeModel, newItem: NearbyPlaceTypeModel) = oldItem == newItem
}
