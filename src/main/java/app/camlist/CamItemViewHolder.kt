/*
 * Holds the views of one camera list row, read once from CamListItemBinding so bind code and
 * listeners such as FavoriteClickListener reach them without further lookups.
 */
package app.camlist

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CamListItemBinding
import de.hdodenhof.circleimageview.CircleImageView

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
        thumbView = camListBinding.ivCamsPic
        titleView = camListBinding.tvCity
        subtitleView = camListBinding.tvCountry
        flagView = camListBinding.cimCountry
        playView = camListBinding.imCamPlay
        favoriteView = camListBinding.toggle
        // shareView points at the live-logo image and favoriteView at the toggle, so field names
        // and binding ids do not match one for one.
        shareView = camListBinding.ivLiveLogo
        cardView = camListBinding.rootCard
    }
}
