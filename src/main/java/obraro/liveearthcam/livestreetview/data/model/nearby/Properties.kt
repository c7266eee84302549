/*
 * Per-place details nested in NearbyPlaceModel: text fields plus a landmark flag, no behavior.
 */
package obraro.liveearthcam.livestreetview.data.model.nearby

data class Properties(
    val address: String,
    val category: String,
    val foursquare: String,
    val landmark: Boolean,
    val maki: String
)
