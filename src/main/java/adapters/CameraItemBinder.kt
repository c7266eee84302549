/*
 * Fills one camera card from its CamerasObject, taking selection mode from the holder's adapter
 * and the selected state from the hosting MainActivity's view model. The selected state drives the
 * checkbox icon, card background and border together. The thumbnail source depends on the camera
 * type, and the card and favourite icon each get listeners that keep the holder and camera. The
 * camera must be set before bind runs, the holder must be a SelectableCamViewHolder and the view
 * context a MainActivity, or the casts fail.
 */
package adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

import app.camlist.CamClickListener
import holders.CamLongClickListener
import app.camlist.SelectableCamViewHolder
import holders.ThumbCallback
import app.ui.ViewUtils

/**
 * Binds a single camera entry into a [SelectableCamViewHolder].
 *
 * Sets title, country, selection state, thumbnail, flag, favourite icon
 * and the click listeners of the card.
 */
class CameraItemBinder : ItemBinder() {

    /**
     * Must be set before bind, which reads it with !! and throws NullPointerException while it is
     * null.
     */
    var camera: CamerasObject? = null

    public override fun bind(holder: RecyclerView.ViewHolder) {
        val itemHolder = holder as SelectableCamViewHolder
        val camera = camera!!
        val favoriteView = itemHolder.favoriteView
        val cardView = itemHolder.cardView
        itemHolder.titleView.text = camera.title
        itemHolder.subtitleView.text = camera.country
        val checkView = itemHolder.checkView
        checkView.visibility = if (itemHolder.adapter.isSelectionMode) View.VISIBLE else View.GONE
        val context = favoriteView.context
        // The cast throws ClassCastException unless the view's context is the MainActivity itself.
        val mainActivity = context as MainActivity
        val isSelected = mainActivity.viewModel.isCamSelected(camera.cam_id)
        checkView.setImageResource(if (isSelected) R.drawable.ic_checkbox_1 else R.drawable.ic_checkbox_0)
        cardView.setCardBackgroundColor(
            if (isSelected) cardView.context.getColor(R.color.card_background_color_selected) else cardView.context.getColor(
                R.color.card_background_color
            )
        )
        // An unselected card gets a border in the plain background colour, so it shows no distinct
        // edge.
        cardView.strokeColor =
            if (isSelected) cardView.context.getColor(R.color.card_background_selected_border_color) else cardView.context.getColor(
                R.color.card_background_color
            )
        // The match is case-sensitive, so a type of "youtube_live" builds the thumbnail from
        // cam_id, while "YouTube" or a null type falls back to cam_thumb.
        val videoUrl = if (camera.type?.contains("youtube", false) == true) {
            "https://img.youtube.com/vi/" + camera.cam_id + "/mqdefault.jpg"
        } else {
            camera.cam_thumb
        }
        ViewUtils.loadVideoThumbnail(
            itemHolder.thumbView,
            videoUrl.orEmpty(),
            ThumbCallback(itemHolder, 0),
            ThumbCallback(itemHolder, 1)
        )
        ViewUtils.loadImageWithGlide(camera.flagURL.orEmpty(), itemHolder.flagView)
        cardView.setOnLongClickListener(CamLongClickListener(itemHolder, camera))
        favoriteView.setOnClickListener(CamClickListener(itemHolder, camera, 0))
        cardView.setOnClickListener(CamClickListener(itemHolder, camera, 1))
        favoriteView.setImageResource(if (camera.favorite == 1) R.drawable.ic_fav else R.drawable.ic_favrt_gray)
    }

    /**
     * Each binder covers exactly one list position.
     */
    public override fun getItemCount(): Int = 1


}
