/*
 * Matches nearby place rows between submitted lists for DiffUtil.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel

/** Nearby places are the same place when their ids match. */
object NearbyPlaceDiffCallback : DiffUtil.ItemCallback<NearbyPlaceModel>() {
    override fun areItemsTheSame(oldItem: NearbyPlaceModel, newItem: NearbyPlaceModel) = oldItem.id == newItem.id
    /**
     * Equality of the whole model decides whether a place with the same id is rebound.
     */
    override fun areContentsTheSame(oldItem: NearbyPlaceModel, newItem: NearbyPlaceModel) = oldItem == newItem
}
