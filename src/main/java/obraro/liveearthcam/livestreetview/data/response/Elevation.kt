/*
 * Pairs an elevation value with the lat and lon of its point, each parsed from the key of the same
 * name.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class Elevation(
    @SerializedName("elevation")
    val elevation: Double,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double
)
