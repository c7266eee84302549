// Stand-in for the Open Topo Data elevation API (GET v1/<dataset>?locations=lat,lng|lat,lng): answers
// in its JSON format, each location's elevation interpolated (inverse distance weighting) from the
// sample points of the stand-in's data set within 50 km; a location with none gets null, as the API
// gives outside its data set.
package standins.webapis

class ElevationStandIn : StandInHttpServer() {
    private class Sample(val lat: Double, val lng: Double, val elevation: Double)

    private val samples = java.util.concurrent.CopyOnWriteArrayList<Sample>()

    /** Adds a measured point to the data set. */
    fun addSample(lat: Double, lng: Double, elevationMeters: Double) {
        samples.add(Sample(lat, lng, elevationMeters))
    }

    private fun elevationAt(lat: Double, lng: Double): Double? {
        var weights = 0.0
        var sum = 0.0
        for (s in samples) {
            val d = distanceMeters(lat, lng, s.lat, s.lng)
            if (d < 1.0) return s.elevation
            if (d > RADIUS_M) continue
            val w = 1.0 / (d * d)
            weights += w
            sum += w * s.elevation
        }
        return if (weights == 0.0) null else sum / weights
    }

    override fun answer(request: StandInRequest): StandInResponse {
        val dataset = request.path.trim('/').split('/').getOrNull(1)
        if (!request.path.startsWith("/v1/") || dataset.isNullOrEmpty()) {
            return StandInResponse(404, "{\"error\":\"Unknown dataset.\",\"status\":\"INVALID_REQUEST\"}")
        }
        val locations = request.query["locations"]
            ?: return StandInResponse(400, "{\"error\":\"No locations provided.\",\"status\":\"INVALID_REQUEST\"}")
        val results = ArrayList<String>()
        for (location in locations.split('|')) {
            val latLng = location.split(',').map { it.trim().toDoubleOrNull() }
            if (latLng.size != 2 || latLng[0] == null || latLng[1] == null) {
                return StandInResponse(400, "{\"error\":\"Unable to parse location '$location'.\",\"status\":\"INVALID_REQUEST\"}")
            }
            val elevation = elevationAt(latLng[0]!!, latLng[1]!!)
            results.add("{\"dataset\":${jsonString(dataset)},\"elevation\":$elevation," +
                "\"location\":{\"lat\":${latLng[0]},\"lng\":${latLng[1]}}}")
        }
        return StandInResponse(200, "{\"results\":[${results.joinToString(",")}],\"status\":\"OK\"}")
    }

    private companion object {
        const val RADIUS_M = 50_000.0
    }
}
