/*
 * Lists TimezoneModel entries in the platform's two-line list row, matching rows by timezoneId.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel

/**
 * The add-timezone screen's list: each row shows a timezone's name and standard; a tap tells
 * [onItemClick], then hands the timezone to [onPick].
 */
class TimezoneAdapter(private val onPick: (TimezoneModel) -> Unit) :
    ListAdapter<TimezoneModel, RecyclerView.ViewHolder>(TimezoneDiff) {

    /**
     * An optional extra listener that runs before onPick; it may stay null.
     */
    var onItemClick: ((TimezoneModel) -> Unit)? = null

    /**
     * android.R.layout.simple_list_item_2 supplies the text1 and text2 views, so no custom layout
     * is needed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Views are looked up on every bind because the anonymous holder keeps no references to
        // them.
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.name
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.timezoneStandard
        // The item is captured at bind, so a tap reports the timezone the row showed. onItemClick
        // always runs before onPick.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
            onPick(item)
        }
    }

    private object TimezoneDiff : DiffUtil.ItemCallback<TimezoneModel>() {
        /**
         * A changed timezoneId counts as a different row; equal ids with other changes only
         * rebind.
         */
        override fun areItemsTheSame(oldItem: TimezoneModel, newItem: TimezoneModel) = oldItem.timezoneId == newItem.timezoneId
        override fun areContentsTheSame(oldItem: TimezoneModel, newItem: TimezoneModel) = oldItem == newItem
    }
}
