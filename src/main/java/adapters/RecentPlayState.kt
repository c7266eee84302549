/*
 * Adapter for recently played cams. updateData turns each RecentCams into a CamerasObject wrapped
 * in a CameraItemBinder, and binding hands the holder to that binder. Holders are
 * SelectableCamViewHolder instances that receive this adapter, so they can read selectionMode and
 * selectAll.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecentCamItemBinding
import app.camlist.SelectableCamViewHolder
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.RecentCams

/** The recently played cams, one row each; in selection mode rows show their check mark. */
class RecentPlayState : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<CameraItemBinder>()

    var selectionMode = false

    /** Set by the recent page's "select all": the next selection update selects every row. */
    var selectAll = false

    /**
     * Read-only view of selectionMode; only the var itself can change the mode.
     */
    val isSelectionMode: Boolean get() = selectionMode

    /** Rows for the given recent cams. */
    fun updateData(recents: List<RecentCams>) {
        // Old rows are dropped first, so the list mirrors exactly the given recents, in their
        // order.
        items.clear()
        recents.forEach { recent ->
            items.add(CameraItemBinder().also {
                // Fields are mapped by hand: videotype becomes type, thumbLink becomes cam_thumb,
                // flagUrl becomes flagURL, and a null favorite becomes 0.
                it.camera = CamerasObject(
                    cam_id = recent.cam_id, title = recent.title, country = recent.country, city = recent.city,
                    type = recent.videotype, cam_thumb = recent.thumbLink, flagURL = recent.flagUrl,
                    favorite = recent.favorite ?: 0
                )
            })
        }
        // A full refresh with no diff, because every row object is new.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SelectableCamViewHolder(RecentCamItemBinding.inflate(LayoutInflater.from(parent.context), parent), this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].bind(holder)
    }
}
