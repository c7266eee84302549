package obraro.liveearthcam.livestreetview.data.model

/** One picture of the GPS cam gallery: its file, the place it was taken, its row type. */
data class GalleryImageModel(
    var imagePath: String = "",
    var imageLocation: String? = null,
    var viewType: Int = 0
)
