/*
 * Tells a DiffUtil-based list how to match border country rows between submitted lists.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import obraro.liveearthcam.livestreetview.data.model.BorderCountryModel

/** Border countries are the same row when their names match. */
object BorderCountryDiffCallback : DiffUtil.ItemCallback<BorderCountryModel>() {
    /**
     * Entries that share a name count as one row, and a renamed country becomes a remove plus an
     * insert.
     */
    override fun areItemsTheSame(oldItem: BorderCountryModel, newItem: BorderCountryModel) = oldItem.name == newItem.name
    override fun areContentsTheSame(oldItem: BorderCountryModel, newItem: BorderCountryModel) = oldItem == newItem
}
