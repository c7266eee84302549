// Stand-in for Mapbox's geocoding API (GET geocoding/v5/mapbox.places/<query>.json with
// access_token, proximity=lng,lat, limit): answers in its GeoJSON FeatureCollection format with the
// stand-in's places whose name or category matches the query, nearest to the proximity point first.
package standins.webapis

class GeocodingStandIn : StandInHttpServer() {

    class Place(val name: String, val category: String, val address: String, val lat: Double, val lng: Double)

    private val places = java.util.concurrent.CopyOnWriteArrayList<Place>()

    fun addPlace(place: Place) {
        places.add(place)
    }

    override fun answer(request: StandInRequest): StandInResponse {
        val prefix = "/geocoding/v5/mapbox.places/"
        if (!request.path.startsWith(prefix) || !request.path.endsWith(".json")) {
            return StandInResponse(404, "{\"message\":\"Not Found\"}")
        }
        if (request.query["access_token"].isNullOrBlank()) {
            return StandInResponse(401, "{\"message\":\"Not Authorized - No Token\"}")
        }
        val query = request.path.removePrefix(prefix).removeSuffix(".json").trim()
        val limit = (request.query["limit"]?.toIntOrNull() ?: 5).coerceIn(1, 10)
        val near = request.query["proximity"]?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
        // Keeps places whose name contains the query, or whose comma-separated categories include
        // it exactly, with case ignored. Mapbox fuzzy-matches by default, so a misspelled query
        // finds nothing here.
        var matches = places.filter {
            it.name.contains(query, ignoreCase = true) || it.category.split(',').any { c -> c.trim().equals(query, ignoreCase = true) }
        }
        // Without a proximity of two numbers, matches stay in the order they were added.
        if (near != null && near.size == 2) {
            matches = matches.sortedBy { distanceMeters(near[1], near[0], it.lat, it.lng) }
        }
        val features = matches.take(limit).mapIndexed { i, p ->
            "{\"id\":\"poi.${Math.abs((p.name + p.lat + p.lng).hashCode())}\",\"type\":\"Feature\",\"place_type\":[\"poi\"]," +
                "\"relevance\":1,\"properties\":{\"category\":${jsonString(p.category)},\"address\":${jsonString(p.address)}}," +
                "\"text\":${jsonString(p.name)},\"place_name\":${jsonString(p.name + ", " + p.address)}," +
                "\"center\":[${p.lng},${p.lat}],\"geometry\":{\"type\":\"Point\",\"coordinates\":[${p.lng},${p.lat}]}}"
        }
        return StandInResponse(200, "{\"type\":\"FeatureCollection\",\"query\":[${jsonString(query)}]," +
            "\"features\":[${features.joinToString(",")}],\"attribution\":\"stand-in\"}")
    }
}
