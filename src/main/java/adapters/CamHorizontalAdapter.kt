/*
 * Renders each DashboardItem as a bare TextView built in code. The heading is its text and the
 * icon resource is drawn above it, so no row layout file is involved.
 */
package adapters

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.pricing.RemoteConfigRepository
import obraro.liveearthcam.livestreetview.data.model.DashboardItem

/**
 * A DashboardAdapter section's own list: one row per item, showing its heading and icon.
 * [viewType] is the section's type (its layout manager is chosen by DashboardAdapter).
 */
class CamHorizontalAdapter(
    val activity: Activity?,
    val items: List<DashboardItem>,
    val viewType: Int,
    val dataRepository: RemoteConfigRepository
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Every view type gets the same TextView, and RecyclerView gives it the layout manager's
     * default layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val text = holder.itemView as TextView
        text.text = item.heading
        // The arguments run start, top, end, bottom, so the icon sits above the text at its
        // intrinsic size. An icon of 0 sets no drawable.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon, 0, 0)
    }
}
