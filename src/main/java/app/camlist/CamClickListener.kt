/*
 * Handles clicks on a recent-camera card in two modes: 0 is the favorite icon and any other value
 * is the card itself. While the holder's adapter is in selection mode, a favorite click is
 * forwarded as a card click and a card click toggles the camera's selection instead of playing it.
 * Outside selection mode, the favorite icon flips the flag, tells MainActivity and shows a toast,
 * and the card opens the camera in the YouTube or the regular player depending on its type.
 */
package app.camlist

import android.view.View
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import app.ui.ViewUtils

class CamClickListener(
    val holder: SelectableCamViewHolder,
    val camera: CamerasObject,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Favorite button; in selection mode the click goes to the card instead
                if (!holder.adapter.selectionMode) {
                    // The flag flip, the MainActivity update and the toast all sit inside the
                    // pulse lambda, so they happen only when animatePulse calls it.
                    ViewUtils.animatePulse(holder.favoriteView, {
                        camera.favorite = if (camera.favorite == 1) 0 else 1
                        (holder.favoriteView.context as MainActivity).setFavorite(camera.cam_id, camera.favorite == 1)
                        holder.favoriteView.context?.let { ctx ->
                            val toastText = if (camera.favorite == 1) R.string.added_to_favorite else R.string.removed_from_favorite
                            ViewUtils.showToastSafely(ctx, ctx.getString(toastText))
                        }
                    }, 3)
                } else {
                    // Forwarding to the card makes a tap on the icon behave exactly like a tap on
                    // the card, whatever listener the card holds.
                    holder.cardView.performClick()
                }
            }

            else -> {
                if (!holder.adapter.selectionMode) {
                    // Normal play mode

                    val type = camera.type


                    // contains with ignoreCase false matches only lowercase "youtube", so a type
                    // such as "YouTube", or a null type, goes to playCam instead.
                    if (type != null && type.contains("youtube", false)) {
                        val activity = holder.contextView.getContext() as MainActivity
                        activity.playYoutube(
                            YoutubePlay(
                                v.context,
                                camera.category,
                                camera.cam_id!!,
                                camera.country,
                                camera.city,
                                camera.favorite,
                                camera.flagURL,
                                "youtube",
                                camera.title
                            )
                        )
                    } else {
                        val activity = holder.contextView.getContext() as MainActivity
                        activity.playCam(
                            CamPlay(
                                v.context,
                                camera.cam_id!!,
                                camera.country,
                                camera.city,
                                camera.favorite,
                                camera.flagURL,
                                "cams",
                                camera.title,
                                camera.cam_thumb,
                            )
                        )
                    }

                } else {
                    // Selection mode (toggle this camera's selection)
                    holder.toggleCamSelection(camera.cam_id.orEmpty(), true)
                }
            }
        }
    }
}
