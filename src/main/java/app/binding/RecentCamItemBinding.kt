/*
 * Binds one recently played cam row. inflate finds the row's views and passes them to the public
 * constructor, which only stores them. getRoot and cvItem both return the card at the row's root.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import de.hdodenhof.circleimageview.CircleImageView
import obraro.liveearthcam.livestreetview.R

/** Binding of a recently played cam row (livecams_recent_item): thumbnail, title, country, flag, play, favourite, live badge, check. */
class RecentCamItemBinding(
    val rootCard: MaterialCardView,
    val thumbImage: ImageView,
    val titleText: TextView,
    val subtitleText: TextView,
    val flagImage: CircleImageView,
    val actionIcon: ImageView,
    val favoriteIcon: ImageView,
    val shareIcon: ImageView,
    val checkIcon: ImageView
) : ViewBinding {
    /**
     * A second name for rootCard, the card at the row's root.
     */
    val cvItem: MaterialCardView get() = rootCard

    override fun getRoot(): View = rootCard

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): RecentCamItemBinding {
            // Uses the parent only for layout params and does not attach the row, which the list
            // places itself. The row's root must be a MaterialCardView.
            val root = inflater.inflate(R.layout.livecams_recent_item, parent, false) as MaterialCardView
            // Views are passed by position, so the id order sets each field: iv_camsPic is
            // thumbImage, tv_city is titleText, tv_country is subtitleText, cim_country is
            // flagImage, im_camPlay is actionIcon, toggle is favoriteIcon, ivLiveLogo is shareIcon
            // and ivCheck is checkIcon.
            return RecentCamItemBinding(
                root, root.findViewById(R.id.iv_camsPic), root.findViewById(R.id.tv_city),
                root.findViewById(R.id.tv_country), root.findViewById(R.id.cim_country),
                root.findViewById(R.id.im_camPlay), root.findViewById(R.id.toggle),
                root.findViewById(R.id.ivLiveLogo), root.findViewById(R.id.ivCheck)
            )
        }
    }
}
