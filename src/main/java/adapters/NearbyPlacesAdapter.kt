/*
 * Lists nearby places by name, each with a distance line. The distance comes from the optional
 * distanceCalculator applied to each place's center. Taps go through onItemClick to the observer
 * given at construction. onCountChanged gets the size of each committed list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.callbacks.NearbyPlaceObserver
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.nearby.NearbyPlaceModel
import obraro.liveearthcam.livestreetview.databinding.ListItemNearbyPlaceDetailItemBinding

class NearbyPlacesAdapter(
    val distanceProvider: NearbyPlaceObserver,
) : ListAdapter<NearbyPlaceModel, RecyclerView.ViewHolder>(NearbyPlaceDiffCallback) {

    var onCountChanged: NearbyPlaceObserver? = null

    /** A tapped place, to the observer this list was made with. */
    fun onItemClick(item: NearbyPlaceModel) {
        distanceProvider.invoke(item)
    }
    var distanceCalculator: NearbyPlaceObserver? = null

    override fun onCurrentListChanged(
        previousList: MutableList<NearbyPlaceModel?>,
        currentList: MutableList<NearbyPlaceModel?>,
    ) {
        onCountChanged?.invoke(currentList.size)
    }

    class CardViewHolder2(
        val adapter: NearbyPlacesAdapter,
        private val binding: ListItemNearbyPlaceDetailItemBinding,
    ) : ViewHolder(binding.root) {
        fun bind(item: NearbyPlaceModel) {
            val context = binding.root.context
            binding.tvPlaceName.text = item.place_name
            val distance = context.getString(R.string.distance)
            val t = adapter
            // The text is built as the distance string, a space, the calculator's result and "
            // KM". With a result of 2.4 it reads "<distance text> 2.4 KM"; with no calculator set
            // it falls back to 0 and reads "... 0 KM".
            binding.tvDistance.text = distance.plus(" ").plus(t.distanceCalculator?.invoke(item.center) ?: 0).plus(" KM")
            // As SwitchClickListener kind 19 does (that hub is out of the build).
            binding.root.setOnClickListener { adapter.onItemClick(item) }
        }
    }


    /**
     * There is one holder type, so this cast always holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardViewHolder2).bind(getItem(position))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        // viewType is ignored; every row is a CardViewHolder2.
        return CardViewHolder2(
            adapter = this, binding = ListItemNearbyPlaceDetailItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    }

}
