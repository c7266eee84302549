/*
 * Shows category labels in a ListAdapter and keeps the last full list, so typed text can narrow
 * what is shown without losing the rest. Taps are routed by whether the item is a placeholder.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.R

/**
 * The nearby places screen's categories (NearbyPlacesActivity names it NearbyPlacesAdapter, a name
 * the place details list holds): a tap reports the category, placeholders to [onPlaceholderClick];
 * [filter] keeps the categories whose label contains the typed text.
 */
class NearbyCategoriesAdapter(private val onClick: (NearbyPlaceItem) -> Unit) :
    ListAdapter<NearbyPlaceItem, NearbyCategoriesAdapter.Holder>(Diff) {

    /**
     * While null, taps on placeholder rows do nothing.
     */
    var onPlaceholderClick: ((NearbyPlaceItem) -> Unit)? = null
    /**
     * The full list from the last outside submitList. filter always works from this list, never
     * from the subset currently shown.
     */
    private var all: List<NearbyPlaceItem> = emptyList()

    object Diff : DiffUtil.ItemCallback<NearbyPlaceItem>() {
        // Rows match by query, so two categories that send the same search count as one row.
        override fun areItemsTheSame(oldItem: NearbyPlaceItem, newItem: NearbyPlaceItem) = oldItem.query == newItem.query
        override fun areContentsTheSame(oldItem: NearbyPlaceItem, newItem: NearbyPlaceItem) = oldItem == newItem
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * Overridden so every outside submission refreshes the saved copy. A null list empties both
     * the copy and the differ.
     */
    override fun submitList(list: List<NearbyPlaceItem>?) {
        all = list ?: emptyList()
        super.submitList(list)
    }

    fun filter(text: String) {
        // Calls super directly so the filtered subset never replaces the saved list. For example,
        // " caf " trims to "caf" and keeps "Cafe" but drops "Bank"; blank text restores every
        // category.
        super.submitList(if (text.isBlank()) all else all.filter { it.title.contains(text.trim(), ignoreCase = true) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.maptools_item_nearby_category, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        // The item is captured at bind, so a tap reports the category the row showed when last
        // bound.
        holder.title.setOnClickListener { if (item.isDummy) onPlaceholderClick?.invoke(item) else onClick(item) }
    }
}
