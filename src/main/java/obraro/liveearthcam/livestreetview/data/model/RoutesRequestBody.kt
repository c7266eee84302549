/*
 * A nested request body whose Gson names produce JSON shaped as origin, then location, then latLng
 * holding latitude and longitude, with destination shaped the same way.
 */
package obraro.liveearthcam.livestreetview.data.model

import com.google.gson.annotations.SerializedName

/** Body of a Routes API computeRoutes request: from origin to destination. */
data class RoutesRequestBody(
    @SerializedName("origin") val origin: RouteLocation,
    @SerializedName("destination") val destination: RouteLocation
)

/**
 * Wraps a point under the location key.
 */
data class RouteLocation(@SerializedName("location") val location: LocationLatLng)

/**
 * Wraps the coordinates under the latLng key.
 */
data class LocationLatLng(@SerializedName("latLng") val latLng: LatLngValue)

data class LatLngValue(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
