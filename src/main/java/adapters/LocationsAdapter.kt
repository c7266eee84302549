package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryItemBinding
import app.listeners.EmptyPlaceholderVisibility
import app.listeners.LocationResultHandler
import app.listeners.SwitchClickListener
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity

/**
 * Adapter for saved locations. Each row's icon follows the location's name, and observers are told
 * whenever a new list is committed.
 */
class LocationsAdapter(
    val activity: MyLocationsActivity,
    val onItemClick: LocationResultHandler,
) : ListAdapter<LocationModel, RecyclerView.ViewHolder>(LocationDiffCallback) {

    var onItemDelete: LocationResultHandler? = null
    var onItemEdit: LocationResultHandler? = null
    var onCurrentListChanged: EmptyPlaceholderVisibility? = null
    /**
     * Runs after each committed submitList, including an empty one, so the observer can switch the
     * empty placeholder.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<LocationModel?>,
        currentList: MutableList<LocationModel?>
    ) {
        onCurrentListChanged?.invoke(currentList)
    }


    class DashboardViewHolder(
        val adapter: LocationsAdapter, private val binding: CategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocationModel) {
            binding.secondText.text = item.name
            binding.firstText.text = item.locationAddress
            // Case-insensitive match, with "home" checked first, so a name like "Home Office" gets
            // the home marker.
            if (item.name.toString().contains("home", true)) {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker_home)
            } else if (item.name.toString().contains("office", true)) {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker_office)
            } else {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker)
            }
            // The icon listener gets this holder as its target, while the card listener below gets
            // the adapter.
            binding.secondImage.setOnClickListener(SwitchClickListener(17, this, item))
            binding.cardView.setOnClickListener(SwitchClickListener(18, adapter, item))
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DashboardViewHolder).bind(getItem(position))

    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder {
        return DashboardViewHolder(
            this,
            CategoryItemBinding.inflateParking(
                LayoutInflater.from(
                    parent.context
                ), parent
            )
        )

    }


}
