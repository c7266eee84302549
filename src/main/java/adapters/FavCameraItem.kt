/*
 * Binds one favourite camera onto a CamItemViewHolder as a row of view type 1. It fills the title
 * and country, loads a thumbnail and a flag image, and sets the favourite icon to filled in every
 * case. Two FavoriteClickListener instances are built from the same holder and cam, with the
 * argument order swapped. The one on the favourite icon takes holder first, and the one on the
 * share view takes cam first. The cam must be set before binding.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import app.camlist.CamItemViewHolder
import app.camlist.FavoriteClickListener
import app.camlist.VideoThumbListener
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.CamerasObject

class FavCameraItem : AdsPurchaseListener() {

    @JvmField
    var cam: CamerasObject? = null

    override fun getViewType(): Int {
        return 1
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        var model = cam
        val vh = holder as CamItemViewHolder
        val favToggle = vh.favoriteView
        // The !! throws if cam is unset; afterwards model is smart-cast to non-null.
        vh.titleView.text = model!!.title
        vh.subtitleView.text = model.country
        var thumbnailUrl: String? = null

        // A case-sensitive "youtube" type uses a medium-quality image built from cam_id; any other
        // type uses cam_thumb.
        if (model.type?.contains("youtube", false) == true) {
            val videoId = model.cam_id
            thumbnailUrl = "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg"
        } else {
            thumbnailUrl = model.cam_thumb
        }

        ViewUtils.loadVideoThumbnail(
            vh.thumbView,
            thumbnailUrl.orEmpty(),
            VideoThumbListener(vh, 0),
            VideoThumbListener(vh, 1)
        )

        val flagView = vh.flagView
        ViewUtils.loadImageWithGlide(model.flagURL.orEmpty(), flagView)
        // Filled unconditionally, with no check of cam.favorite.
        favToggle.setImageResource(R.drawable.ic_fav)
        favToggle.setOnClickListener(FavoriteClickListener(vh, model))
        // The swapped argument order is what selects the share behaviour of FavoriteClickListener.
        vh.shareView.setOnClickListener(FavoriteClickListener(model, vh))
    }
}
