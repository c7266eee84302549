/*
 * Handles clicks on a favorites-list row, with the private mode set by which public constructor is
 * used: holder first builds the remove action, camera first builds the play action. Removing shows
 * the gray icon and the toast at once, while the MainActivity update waits inside the pulse
 * lambda. Playing opens the YouTube or the regular camera player based on the camera's type, as
 * the card click in CamClickListener does.
 */
package app.camlist

import android.content.Context
import android.view.View
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import app.ui.ViewUtils

/**
 * Both public constructors take the same two types in swapped order, so argument order alone
 * decides the mode.
 */
class FavoriteClickListener private constructor(
    val mode: Int,
    val holder: CamItemViewHolder,
    val camera: CamerasObject
) : View.OnClickListener {

    // Removes the camera from the favorites
    constructor(holder: CamItemViewHolder, camera: CamerasObject) : this(0, holder, camera)

    // Opens the camera in the matching player
    constructor(camera: CamerasObject, holder: CamItemViewHolder) : this(1, holder, camera)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The icon changes before the animation starts; the camera object's own favorite
                // flag is left as is, and only MainActivity is told false.
                holder.favoriteView.setImageResource(R.drawable.ic_favrt_gray)

                ViewUtils.animatePulse(
                    v,
                    { (holder.favoriteView.context as MainActivity).setFavorite(camera.cam_id, false) },
                    3
                )
                // The toast is skipped only when the icon's context is null.
                val context: Context? =
                    holder.favoriteView.getContext()
                if (context != null) {
                    ViewUtils.showToastSafely(
                        context,
                        context.getString(R.string.removed_from_favorite)
                    )
                }
            }

            else -> {
                val type = camera.type
                // Same case-sensitive "youtube" check as CamClickListener: null or other types go
                // to playCam, and both calls need a non-null cam_id.
                if (type != null && camera.type!!.contains("youtube", false)) {
                    val activity = holder.playView.getContext() as MainActivity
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
                    val activity = holder.playView.getContext() as MainActivity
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
            }
        }
    }
}
