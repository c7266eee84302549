/*
 * Binds one camera record onto a CameraViewHolder card and reports exactly one row. bind reads the
 * cam field and fills three things: the trimmed country as the heading, the trimmed title as the
 * subheading, and a filled or grey favourite badge. It then derives a thumbnail address and hands
 * thumbnail loading and both click targets to listener objects built around the holder. The cam
 * field must be set before bind runs, because the favourite check dereferences it with !!.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import app.camlist.CameraViewHolder
import app.camlist.CamActionListener
import app.camlist.CardThumbListener
import app.ui.ViewUtils

class CamCardItem : GalleryBinder() {

    @JvmField
    var cam: CamerasObject? = null

    override fun getItemCount(): Int {
        return 1
    }

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CameraViewHolder
        val model = cam
        val badgeIcon = holder.badgeIcon
        val titleText = holder.titleText
        val subtitleText = holder.subtitleText
        // A null cam or country gives an empty heading; a null title, by contrast, leaves the
        // subheading text null.
        val countryText = model?.country?.trim()?.toString() ?: ""
        titleText.text = countryText
        subtitleText.text = model?.title?.trim()?.toString()
        // The !! throws if cam was never set; from here on, model is smart-cast to non-null.
        badgeIcon.setImageResource(
            if (model!!.favorite == 1) R.drawable.ic_fav else R.drawable.ic_favrt_gray
        )
        var thumbnailUrl: String? = null

        // The match is case-sensitive, so a type of "YouTube" falls through to cam_thumb; YouTube
        // cams get a medium-quality image built from cam_id.
        if (model.type?.contains("youtube", false) == true) {
            val videoId = model.cam_id
            thumbnailUrl = "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg"
        } else {
            thumbnailUrl = model.cam_thumb
        }

        // Kind 0 on the badge; the card at the end uses the other constructor, with the arguments
        // in swapped order.
        badgeIcon.setOnClickListener(CamActionListener(model, holder, position, 0))
        // checkClick true hides the thumbnail view entirely.
        holder.thumbnail.setVisibility(if (model.checkClick) View.GONE else View.VISIBLE)
        val playIcon = holder.playIcon
        // Both callbacks wrap the same holder and differ only by kind 0 or 1; a null URL is passed
        // on as an empty string.
        ViewUtils.loadVideoThumbnail(
            playIcon,
            thumbnailUrl.orEmpty(),
            CardThumbListener(holder, 0),
            CardThumbListener(holder, 1)
        )

        val avatarImage = holder.avatarImage
        ViewUtils.loadImageWithGlide(model.flagURL.orEmpty(), avatarImage)
        holder.cardView.setOnClickListener(CamActionListener(holder, model, position))
    }
}
