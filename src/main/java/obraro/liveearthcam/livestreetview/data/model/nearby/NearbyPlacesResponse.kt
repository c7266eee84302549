/*
 * Top-level container whose features list holds NearbyPlaceModel entries, alongside query strings
 * and labels.
 */
package obraro.liveearthcam.livestreetview.data.model.nearby

data class NearbyPlacesResponse(
    val attribution: String,
    val features: List<NearbyPlaceModel>,
    val query: List<String>,
    val type: String
)
