/*
 * Lists saved parking spots in one row kind with name, address and a marker chosen from the name.
 * The row's menu icon gets a ParkingMenuClickListener in show-menu mode. That listener keeps its
 * popup in this adapter's dialog field and reports edit through onItemSelected and delete through
 * onParkingSelected. Each committed list is passed whole to onCurrentListChanged.
 */
package adapters

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryItemBinding
import app.callbacks.ParkingListCallback
import app.listeners.EmptyPlaceholderVisibility
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity

class ParkingAdapter(
    val activity: ParkingListActivity,
    val onParkingSelected: ParkingListCallback,
) : ListAdapter<ParkingModel, RecyclerView.ViewHolder>(ParkingDiffCallback) {
    /**
     * This is the one open menu popup for the whole adapter. ParkingMenuClickListener dismisses it
     * before opening another, and its copy and share actions rely on it being set.
     */
    var dialog: Dialog? = null
    var onItemSelected: ParkingListCallback? = null
    var onCurrentListChanged: EmptyPlaceholderVisibility? = null
    override fun onCurrentListChanged(
        previousList: MutableList<ParkingModel?>,
        currentList: MutableList<ParkingModel?>
    ) {
        onCurrentListChanged?.invoke(currentList)
    }


    class ItemViewHolder(
        val adapter: ParkingAdapter, private val binding: CategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ParkingModel) {
            binding.secondText.text = item.name
            binding.firstText.text = item.locationAddress
            // The same order as the locations list: "home" wins over "office", case-insensitively,
            // and any other name gets the plain marker.
            if (item.name.toString().contains("home", true)) {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker_home)
            } else if (item.name.toString().contains("office", true)) {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker_office)
            } else {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker)
            }
            binding.secondImage.setOnClickListener(
                ParkingMenuClickListener(adapter, item, ParkingMenuClickListener.ACTION_SHOW_MENU)
            )
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(getItem(position))

    }


    /**
     * viewType is ignored; every row is an ItemViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder {
        return ItemViewHolder(
            this,
            CategoryItemBinding.inflateParking(
                LayoutInflater.from(
                    parent.context
                ), parent
            )
        )

    }


}
