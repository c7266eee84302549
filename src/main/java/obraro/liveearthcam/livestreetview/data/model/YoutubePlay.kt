package obraro.liveearthcam.livestreetview.data.model

import android.content.Context

/** A YouTube cam to play: cam_id is the video id. */
data class YoutubePlay(
    val context: Context,
    val category: String?,
    val camId: String,
    val country: String?,
    val city: String?,
    val favorite: Int?,
    val flagUrl: String?,
    val videoType: String?,
    val title: String?
)
