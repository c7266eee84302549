package obraro.liveearthcam.livestreetview.data.model

/** One nearby place type: the type the search sends, its translated label, its icon. */
data class NearbyPlaceTypeModel(
    val placeType: String,
    val placeTypeTranslated: String,
    val iconRes: Int
)
