/*
 * Shows camera rows. loadItem rebuilds the item list from two camera lists, wrapping each camera
 * in a CamCardItem. Each row's contents are bound by its own item's bind, while every holder is a
 * CameraViewHolder built from CamListItemBinding, whatever the view type. adsMap and adFlags are
 * keyed by row position.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import app.binding.CamListItemBinding
import app.camlist.CameraViewHolder
import obraro.liveearthcam.livestreetview.data.response.CamerasObject

class MixedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<GalleryBinder> = arrayListOf()
    val adsMap: HashMap<Int, NativeAd> = hashMapOf()
    val adFlags: HashMap<Int, Boolean> = hashMapOf()

    companion object {}

    /** Rows for the player's cams, then the cams still waiting to be shown. */
    fun loadItem(cams: List<CamerasObject>, pending: List<CamerasObject>) {
        // Clears, then appends cams followed by pending; with 3 cams and 2 pending, the pending
        // cams sit at positions 3 and 4.
        items.clear()
        (cams + pending).forEach { items.add(CamCardItem().apply { cam = it }) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.isEmpty()) {
            1
        } else items[position].getItemCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binder = items[position]
        if (binder is GalleryBinderBase) {
            val nativeAd = adsMap[position]
            val isAdLoading = adFlags[position]
        }
        binder.bind(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // One holder type is used for every view type.
        val binding = CamListItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return CameraViewHolder(binding)
    }
}
