/*
 * Maps the JSON keys "elevations" and "resolution" to two fields with no defaults and non-nullable
 * types.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class AltitudeResponse(
    @SerializedName("elevations")
    val elevations: List<Elevation>,
    @SerializedName("resolution")
    val resolution: String
)
