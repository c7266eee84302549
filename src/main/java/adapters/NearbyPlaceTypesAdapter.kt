/*
 * Shows nearby place types, each row an icon with its translated label. A row tap is wired through
 * SwitchClickListener with kind 20, the adapter and the row's type. The adapter's onItemClick
 * passes a type on to the listener given at construction. Each committed list's size goes to
 * onCountChanged.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.callbacks.NearbyPlacesCallback
import app.listeners.SwitchClickListener
import obraro.liveearthcam.livestreetview.data.model.NearbyPlaceTypeModel
import obraro.liveearthcam.livestreetview.databinding.ListItemNearbyPlaceItemBinding

class NearbyPlaceTypesAdapter(
    val typeSelectedListener: NearbyPlacesCallback
) : ListAdapter<NearbyPlaceTypeModel, RecyclerView.ViewHolder>(NearbyPlaceTypeDiffCallback) {
    var onCountChanged: NearbyPlacesCallback? = null

    /** A tapped type, to the listener this list was made with. */
    fun onItemClick(type: NearbyPlaceTypeModel) = typeSelectedListener.invoke(type)

    /**
     * ListAdapter calls this after a submitted list is applied, so the size matches the rows now
     * shown.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<NearbyPlaceTypeModel?>,
        currentList: MutableList<NearbyPlaceTypeModel?>
    ) {
        onCountChanged?.invoke(currentList.size)
    }

    class ImageViewHolder(
        private val adapter: NearbyPlaceTypesAdapter,
        private val binding: ListItemNearbyPlaceItemBinding,
    ) : ViewHolder(binding.root) {


        fun bind(repoCard: NearbyPlaceTypeModel) {
            with(binding) {

                ivNearby.setImageResource(repoCard.iconRes)
                tvPlaceType.text = repoCard.placeTypeTranslated
                root.setOnClickListener(
                    SwitchClickListener(
                        20, adapter, repoCard
                    )
                )
            }
        }

    }

    /**
     * There is a single holder type, so this cast cannot fail.
     */
    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            (holder as ImageViewHolder).bind(getItem(position))


    }

    /**
     * The view type p1 is ignored; every row is an ImageViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {

        return ImageViewHolder(

            this,
            ListItemNearbyPlaceItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )




    }

}
