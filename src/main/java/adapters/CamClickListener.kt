/*
 * Handles taps on a search-result row, and the mode fixed at construction decides what a tap does.
 * Mode 0 flips the favourite state: it pulses the toggle icon and lets a FavoriteToggleAction
 * apply the change. Any other mode plays the cam. A null or non-"youtube" type starts playback
 * through playCam with a CamPlay tagged "cams"; otherwise playback goes through playYoutube with a
 * YoutubePlay tagged "youtube". Playback requires the row's context to be a MainActivity and
 * cam_id to be non-null, or it throws.
 */
package adapters

import android.view.View
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import timber.log.Timber

class CamClickListener(
    @JvmField val cam: CamerasObject,
    @JvmField val holder: SearchViewHolder,
    @JvmField val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // A favorite of 1 gives false, meaning remove; 0 or any other value gives true,
                // meaning add.
                val newFav  = cam.favorite != 1
                ViewUtils.animatePulse(holder.binding.toggle, FavoriteToggleAction(holder, cam, newFav), 3)
            }
            else -> {
                // A null type takes the direct-cam path, as does a type without a case-sensitive
                // "youtube".
                if (cam.type == null || !cam.type!!.contains("youtube", false)) {
                    Timber.tag("CHECK_URL").d("Video Cam URL - ${cam.flagURL}")
                    // Throws ClassCastException if the row was inflated outside MainActivity.
                    val activity = holder.binding.tvCountry.context as MainActivity
                    val play = CamPlay(view!!.context,cam.cam_id!!,cam.country,cam.city,cam.favorite,cam.flagURL,"cams",cam.title,cam.cam_thumb)
                    activity.playCam(play)
                } else {
                    Timber.tag("CHECK_URL").d("Youtube URL - ${cam.flagURL}")
                    val activity = holder.binding.tvCountry.context as MainActivity
                    val play = YoutubePlay(view!!.context,cam.category,cam.cam_id!!,cam.country,cam.city,cam.favorite,cam.flagURL,"youtube",cam.title)
                    activity.playYoutube(play)
                }
            }
        }
    }
}
