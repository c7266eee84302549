/*
 * Route with nullable legs and an encoded polyline; the field names themselves serve as the JSON
 * keys.
 */
package obraro.liveearthcam.livestreetview.data.response

data class NewRoute(
    val legs: List<RouteLeg>?,
    val polyline: EncodedPolyline?
)
