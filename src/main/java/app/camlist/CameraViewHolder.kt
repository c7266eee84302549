/*
 * Holds the views of one camera list row, taken once from the generated binding so adapter code
 * can reuse them. Holder names differ from binding ids (thumbnail is imCamPlay, playIcon is
 * ivCamsPic), so check the binding id when changing the layout.
 */
package app.camlist

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.CamListItemBinding
import de.hdodenhof.circleimageview.CircleImageView

class CameraViewHolder(binding: CamListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField val avatarImage: CircleImageView = binding.cimCountry
    @JvmField val badgeIcon: ImageView = binding.toggle
    @JvmField val cardView: CardView = binding.rootCard
    @JvmField val playIcon: ImageView = binding.ivCamsPic
    @JvmField val statusIcon: ImageView = binding.ivLiveLogo
    @JvmField val thumbnail: ImageView = binding.imCamPlay
    @JvmField val titleText: TextView = binding.tvCountry
    @JvmField val subtitleText: TextView = binding.tvCity
}
