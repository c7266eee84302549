package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

/**
 * One cam of the "CamsDataFirebase" tree. type holds "youtube" for YouTube cams (cam_id is then the
 * video id); other cams play cam_link and show cam_thumb. latitude and longitude are text.
 * favorite (1 = favourite) and checkClick (the cam being played) are set by the app, not the tree;
 * video_expire hides a cam from the player's list, timeCount (text) orders it there.
 */
@Keep
data class CamerasObject(
    var cam_id: String? = "",
    var title: String? = "",
    var country: String? = "",
    var city: String? = "",
    var category: String? = "",
    var type: String? = "",
    var cam_link: String? = "",
    var cam_thumb: String? = "",
    var flagURL: String? = "",
    var location: String? = "",
    var latitude: String? = null,
    var longitude: String? = null,
    var favorite: Int = 0,
    var checkClick: Boolean = false,
    var video_expire: Boolean? = false,
    var timeCount: String? = null
)
