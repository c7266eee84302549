/*
 * Top-level directions result holding a nullable, mutable list of NewRoute entries.
 */
package obraro.liveearthcam.livestreetview.data.response

data class GoogleDirectionsResponse(
    val routes: MutableList<NewRoute>?

)
