/*
 * Handles values observed by the live player screen, with the type number choosing the case. Any
 * type other than 0 or 1 stores the camera list and then observes favourite cameras. Each
 * favourite emission runs type 1, which copies favourite flags onto matching cameras, keeps the
 * unexpired ones, sorts them by time count and loads them into the adapter. Type 0 shows the
 * back-press ad when the value is false.
 */
package app.listeners

import java.util.Collections
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer

// Shared observer for the player screen; the type selects which value is handled.
class PlayerCallback(val player: LiveYoutubePlayer, val type: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when(type){
            0 -> {
                val show = value as Boolean
                if (!show && !player.isFinishing){
                    player.showBackPressAd()
                }
            }

            1 -> {
                val favCams = value as List<FavCams?>
                // Copy the favourite state onto the matching cameras
                for (item in favCams) {
                    // camList must already be set, and a null favourite item or camera throws at
                    // the non-null assertions.
                    if (player.camList!!.isNotEmpty()) {
                        for (cam in player.camList!!) {
                            if (item!!.cam_id == cam!!.cam_id) {
                                cam.favorite = item.favorite
                            }
                        }
                    }
                }
                player.cams.clear()
                for (item in player.camList!!) {
                    // A null video_expire throws, so every camera in camList must carry the flag.
                    if (!item!!.video_expire!!) {
                        player.cams.add(item)
                    }
                }

                // Sorts highest timeCount first, with a missing or non-numeric count treated as 0,
                // so "12", "abc" and "5" end up ordered 12, 5, abc.
                Collections.sort(
                    player.cams, compareBy<CamerasObject?> { it?.timeCount?.toIntOrNull() ?: 0 }.reversed())

                player.adapter.loadItem(player.cams, player.pendingCams)
            }  else -> {
                player.camList = (value as ArrayList<CamerasObject>?)
                // Every call of this case adds another observer, and each observer runs type 1 on
                // every favourite emission.
                player.viewModel.favoritesRepository.observeFavCams().observe(player) {
                    PlayerCallback(player, 1).invoke(it)
                }
            }
        }
    }
}
