/*
 * Lets a DiffUtil list of parking entries keep rows in place across updates.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.ParkingModel

/** Parking rows are the same item when their ids match, unchanged when all fields match. */
object ParkingDiffCallback : DiffUtil.ItemCallback<ParkingModel>() {
    /**
     * A new id means a remove plus an insert, even when every other field equals an old row.
     */
    override fun areItemsTheSame(oldItem: ParkingModel, newItem: ParkingModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ParkingModel, newItem: ParkingModel) = oldItem == newItem
}
