package app.camlist

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CamListItemBinding
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Caches the child views of one camera row so that binding does not look them up again.
 */
class CamItemViewHolder(camListBinding: CamListItemBinding) : RecyclerView.ViewHolder(
    camListBinding
        .getRoot()
) {
    val thumbView: ImageView
    val titleView: TextView
    val subtitleView: TextView
    val flagView: CircleImageView
    val playView: ImageView
    val favoriteView: ImageView
    val shareView: ImageView
    val cardView: CardView

    init {
        thumbView = camListBinding.camPic
        titleView = camListBinding.cityText
        subtitleView = camListBinding.countryText
        flagView = camListBinding.countryImage
        playView = camListBinding.playIcon
        favoriteView = camListBinding.toggle
        shareView = camListBinding.liveLogo
        cardView = camListBinding.cvItem
    }
}
