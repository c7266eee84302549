/*
 * Wraps a single encoded polyline string, which may be null.
 */
package obraro.liveearthcam.livestreetview.data.response

data class EncodedPolyline(
    val encodedPolyline: String?
)
