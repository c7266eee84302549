package app.camlist

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CamListItemBinding
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Field names do not follow the binding names: badgeIcon is the toggle view, playIcon is camPic
 * and thumbnail is playIcon.
 */
class CameraViewHolder(binding: CamListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField val avatarImage: CircleImageView = binding.countryImage
    /**
     * SwitchAction takes its context from this view and casts it to LiveYoutubePlayer, so the
     * holder must be inflated in that activity.
     */
    @JvmField val badgeIcon: ImageView = binding.toggle
    @JvmField val cardView: CardView = binding.cvItem
    @JvmField val playIcon: ImageView = binding.camPic
    @JvmField val statusIcon: ImageView = binding.liveLogo
    @JvmField val thumbnail: ImageView = binding.playIcon
    @JvmField val titleText: TextView = binding.countryText
    @JvmField val subtitleText: TextView = binding.cityText
}
