/*
 * Matches saved location rows between submitted lists for DiffUtil.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.LocationModel

/** Saved locations are the same row when their ids match. */
object LocationDiffCallback : DiffUtil.ItemCallback<LocationModel>() {
    override fun areItemsTheSame(oldItem: LocationModel, newItem: LocationModel) = oldItem.id == newItem.id
    /**
     * Whole-model equality decides whether a matched row is rebound.
     */
    override fun areContentsTheSame(oldItem: LocationModel, newItem: LocationModel) = oldItem == newItem
}
