// Stand-in for the Google Routes API's computeRoutes (POST directions/v2:computeRoutes, key in the
// X-Goog-Api-Key header): answers in its JSON format with one route from the request's origin to its
// destination along the great circle between them: the leg's distanceMeters, a duration at an urban
// driving speed of 40 km/h, and the path as an encoded polyline (Google's polyline algorithm).
package standins.webapis

import org.json.JSONObject

class RoutesStandIn : StandInHttpServer() {

    override fun answer(request: StandInRequest): StandInResponse {
        if (request.method != "POST" || request.path != "/directions/v2:computeRoutes") {
            return error(404, "NOT_FOUND", "Method not found.")
        }
        if (request.headers["x-goog-api-key"].isNullOrBlank()) {
            return error(403, "PERMISSION_DENIED", "The request is missing a valid API key.")
        }
        val body = try { JSONObject(request.body) } catch (e: Exception) {
            return error(400, "INVALID_ARGUMENT", "Invalid JSON payload received.")
        }
        // Only a location.latLng waypoint is read. The Routes API also takes a placeId or an
        // address, which here gives the required-field error instead.
        val origin = latLngOf(body, "origin") ?: return error(400, "INVALID_ARGUMENT", "Origin is required.")
        val destination = latLngOf(body, "destination") ?: return error(400, "INVALID_ARGUMENT", "Destination is required.")

        val path = greatCircle(origin, destination, SEGMENTS)
        var meters = 0.0
        for (i in 1 until path.size) meters += distanceMeters(path[i - 1][0], path[i - 1][1], path[i][0], path[i][1])
        val seconds = Math.round(meters / SPEED_M_PER_S)
        val polyline = encode(path)
        // The answer always holds one route with one leg and no steps, whatever fields a mask
        // would name, while the API returns just the fields its field mask lists.
        return StandInResponse(200, "{\"routes\":[{\"legs\":[{\"distanceMeters\":${Math.round(meters)}," +
            "\"duration\":\"${seconds}s\",\"steps\":[]}],\"polyline\":{\"encodedPolyline\":${jsonString(polyline)}}}]}")
    }

    private fun latLngOf(body: JSONObject, key: String): DoubleArray? {
        val latLng = body.optJSONObject(key)?.optJSONObject("location")?.optJSONObject("latLng") ?: return null
        if (!latLng.has("latitude") || !latLng.has("longitude")) return null
        return doubleArrayOf(latLng.getDouble("latitude"), latLng.getDouble("longitude"))
    }

    private fun error(code: Int, status: String, message: String) =
        StandInResponse(code, "{\"error\":{\"code\":$code,\"message\":${jsonString(message)},\"status\":\"$status\"}}")

    companion object {
        private const val SEGMENTS = 16
        private const val SPEED_M_PER_S = 40_000.0 / 3600.0

        /** Points along the great circle from a to b (spherical interpolation), both ends included. */
        fun greatCircle(a: DoubleArray, b: DoubleArray, segments: Int): List<DoubleArray> {
            val p1 = toVector(a)
            val p2 = toVector(b)
            val omega = Math.acos((p1[0] * p2[0] + p1[1] * p2[1] + p1[2] * p2[2]).coerceIn(-1.0, 1.0))
            val out = ArrayList<DoubleArray>()
            for (i in 0..segments) {
                val t = i.toDouble() / segments
                if (omega < 1e-12) { out.add(a); continue }
                val k1 = Math.sin((1 - t) * omega) / Math.sin(omega)
                val k2 = Math.sin(t * omega) / Math.sin(omega)
                val x = k1 * p1[0] + k2 * p2[0]
                val y = k1 * p1[1] + k2 * p2[1]
                val z = k1 * p1[2] + k2 * p2[2]
                out.add(doubleArrayOf(Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x))))
            }
            return out
        }

        private fun toVector(p: DoubleArray): DoubleArray {
            val lat = Math.toRadians(p[0])
            val lng = Math.toRadians(p[1])
            return doubleArrayOf(Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat))
        }

        /** Google's encoded polyline format, 5 decimal places. */
        fun encode(points: List<DoubleArray>): String {
            val out = StringBuilder()
            var lastLat = 0L
            var lastLng = 0L
            for (p in points) {
                val lat = Math.round(p[0] * 1e5)
                val lng = Math.round(p[1] * 1e5)
                encodeValue(lat - lastLat, out)
                encodeValue(lng - lastLng, out)
                lastLat = lat
                lastLng = lng
            }
            return out.toString()
        }

        private fun encodeValue(value: Long, out: StringBuilder) {
            var v = if (value < 0) (value shl 1).inv() else value shl 1
            while (v >= 0x20) {
                out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                v = v shr 5
            }
            out.append((v + 63).toInt().toChar())
        }
    }
}
