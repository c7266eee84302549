/*
 * A single-row binder. It fills a CameraViewHolder with the cam's title and city and marks the row
 * selected when checkClick is set. A tap builds a YoutubeListBus "Play" action, carrying the cam's
 * fields and the bound position, for the hosting LiveYoutubePlayer.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import app.camlist.CameraViewHolder
import obraro.liveearthcam.livestreetview.data.model.YoutubeListBus
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer

/** A cam row of the player's list (view type 1): its texts, and a tap plays it in the player. */
class YoutubeCamItem(@JvmField val cam: CamerasObject) : GalleryBinder() {
    override fun getItemCount(): Int = 1

    override fun bind(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast throws ClassCastException if the holder is any other type.
        val holder = viewHolder as CameraViewHolder
        holder.titleText.text = cam.title
        holder.subtitleText.text = cam.city
        holder.itemView.isSelected = cam.checkClick
        // A context other than LiveYoutubePlayer makes the safe cast null, so the tap then does
        // nothing.
        holder.itemView.setOnClickListener {
            (it.context as? LiveYoutubePlayer)?.handleListAction(
                YoutubeListBus(cam.cam_id, cam.favorite == 1, i, "Play", cam.country, cam.city,
                    cam.favorite, cam.flagURL, "youtube", cam.title, cam.location)
            )
        }
    }
}
