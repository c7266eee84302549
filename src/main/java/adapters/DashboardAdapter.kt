/*
 * Shows the dashboard as a diffed list of DashboardModel rows, where each row's viewType picks
 * both its holder and its inner layout. Type 1 rows hold a native ad slot under the
 * "HOME_NATIVE_AD" key. All other rows are titled sections that get a fresh CamHorizontalAdapter
 * on each bind, laid out as a staggered grid, a grid or a horizontal list. onCreateViewHolder
 * builds the holder by type, and onBindViewHolder dispatches on the holder class.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import androidx.viewbinding.ViewBindings
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.showAdLoadingShimmerView

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.ads.show
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.data.model.DashboardModel

import databinding.ItemBinding
import app.dashboard.pricing.RemoteConfigRepository
import app.core.DialogSpeedLimitBinding

class DashboardAdapter(
    val activity: Activity?,
    val dataRepository: RemoteConfigRepository,
) : ListAdapter<DashboardModel, RecyclerView.ViewHolder>(DashboardDiffCallback) {

    override fun getItemCount(): Int = currentList.size

    /**
     * The same value picks the holder in onCreateViewHolder and the nested layout manager in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = currentList[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        when (holder) {
            is ExpandableViewHolder -> {
                holder.binding.apply {
                    title.text = item.title
                    // A new nested adapter is built on every bind, so the section's items are
                    // never reused from an earlier bind.
                    holder.adapter = CamHorizontalAdapter(
                        activity,
                        item.items,
                        item.viewType,
                        dataRepository
                    )
                    // For example, 6 gives two vertical staggered columns and 7 a two-column grid.
                    // Any other value gives a single horizontal row.
                    val layoutManager = when(item.viewType){
                        6 -> StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        7 -> GridLayoutManager(root.context,2)
                        else -> {
                            LinearLayoutManager(root.context).apply {
                                orientation = RecyclerView.HORIZONTAL
                            }
                        }
                    }
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = holder.adapter
                }
            }

            is FrameViewHolder -> {
                // Read before the loaded check, so the shimmer appears only while a request is
                // pending and no ad is loaded yet.
                val requestingStatus = AdsManagerX.isAdRequestingByKey("HOME_NATIVE_AD")
                showLog("NATIVE_AD", "Home Native ${requestingStatus}")
                // The container is shown up front and hidden only when no ad is loaded and none is
                // being requested.
                holder.binding.adContainer.show()
                if (AdsManagerX.isAdLoadedByKey("HOME_NATIVE_AD")) {
                    holder.binding.apply {
                        AdsManagerX.showAdByKey("HOME_NATIVE_AD", adContainer)
                        showLog("NATIVE_AD", "Home Native Ad Shown")
                    }
                } else {
                    if (requestingStatus) {
                        holder.binding.adContainer.show()
                        holder.binding.adContainer.context.showAdLoadingShimmerView(
                            holder.binding.adContainer,
                            R.layout.ad_media_medium
                        )
                    } else {
                        holder.binding.adContainer.hide()
                        showLog("NATIVE_AD", "Home Native Banner Ad Not Loaded")
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only type 1 gets the ad layout, and every other type, including 6 and 7, inflates the
        // section layout.
        if (viewType == 1) {
            val view = inflater.inflate(R.layout.list_item_native_banner_ad, parent, false)
                ?: throw NullPointerException("rootView")
            val layout = view as FrameLayout
            return FrameViewHolder(DialogSpeedLimitBinding(layout, layout))
        }
        val view = inflater.inflate(R.layout.list_item_dashboard_map_tools, parent, false)
        // Id of the child view reported when it cannot be found
        var missingId = R.id.rvItems
        val recyclerView = ViewBindings.findChildViewById(view, R.id.rvItems) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id.tvTitle
            val title = ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView?
            if (title != null) {
                return ExpandableViewHolder(
                    this@DashboardAdapter,
                    ItemBinding(view as ConstraintLayout, recyclerView, title)
                )
            }
        }
        // getResourceName returns the full package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
