// Stand-in for the web APIs' servers (Open Topo Data, OpenWeatherMap, Google Routes, Mapbox
// geocoding), which cannot be reached here: a small HTTP/1.1 server on this machine (127.0.0.1, a
// free port) that hands each request to the API stand-in serving it. Its base URL goes into the
// app's setting for that API (network.ApiBaseUrls).
package standins.webapis

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import kotlin.concurrent.thread

class StandInRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String
)

class StandInResponse(val status: Int, val json: String)

abstract class StandInHttpServer : AutoCloseable {
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    @Volatile private var open = true

    /** Every request the server answered, oldest first. */
    val requests: MutableList<StandInRequest> = java.util.Collections.synchronizedList(ArrayList())

    val baseUrl: String get() = "http://127.0.0.1:${socket.localPort}/"

    init {
        thread(isDaemon = true, name = "stand-in-http-${socket.localPort}") {
            while (open) {
                val client = try { socket.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { client.use { serve(it) } }
            }
        }
    }

    private fun serve(client: Socket) {
        val input = BufferedInputStream(client.getInputStream())
        val requestLine = readLine(input) ?: return
        val parts = requestLine.split(" ")
        if (parts.size < 2) return
        val headers = LinkedHashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: break
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val length = headers["content-length"]?.toIntOrNull() ?: 0
        val body = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(body, read, length - read)
            if (n < 0) break
            read += n
        }
        val target = parts[1]
        val path = URLDecoder.decode(target.substringBefore('?'), "UTF-8")
        val query = LinkedHashMap<String, String>()
        if ('?' in target) {
            for (pair in target.substringAfter('?').split('&')) {
                if (pair.isEmpty()) continue
                query[URLDecoder.decode(pair.substringBefore('='), "UTF-8")] =
                    URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            }
        }
        val request = StandInRequest(parts[0], path, query, headers, String(body, 0, read, Charsets.UTF_8))
        requests.add(request)
        val response = try { answer(request) } catch (e: Exception) {
            StandInResponse(500, "{\"error\":\"${e.message?.replace("\"", "'")}\"}")
        }
        val payload = response.json.toByteArray(Charsets.UTF_8)
        val out = client.getOutputStream()
        out.write(("HTTP/1.1 ${response.status} ${if (response.status < 400) "OK" else "Error"}\r\n" +
            "Content-Type: application/json; charset=utf-8\r\nContent-Length: ${payload.size}\r\n" +
            "Connection: close\r\n\r\n").toByteArray(Charsets.UTF_8))
        out.write(payload)
        out.flush()
    }

    private fun readLine(input: InputStream): String? {
        val buffer = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (buffer.size() == 0) null else buffer.toString("UTF-8")
            if (b == '\n'.code) return buffer.toString("UTF-8").trimEnd('\r')
            buffer.write(b)
        }
    }

    /** The API's answer to one request. */
    protected abstract fun answer(request: StandInRequest): StandInResponse

    override fun close() {
        open = false
        socket.close()
    }
}

/** Great-circle distance in metres (haversine, mean Earth radius). */
internal fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
    return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(a)))
}

internal fun jsonString(s: String?): String =
    if (s == null) "null" else "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
