package obraro.liveearthcam.livestreetview.data.model

/** An action on a player list row: check is "Play" or "Favorite"; holder is the row's favourite state. */
data class YoutubeListBus(
    val videoId: String?,
    val holder: Boolean,
    val position: Int,
    val check: String,
    val country: String? = null,
    val city: String? = null,
    val favrt: Int? = null,
    val flagUrl: String? = null,
    val videoType: String? = null,
    val title: String? = null,
    val location: String? = null
)
