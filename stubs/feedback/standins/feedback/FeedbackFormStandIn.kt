// Stand-in for the feedback form server (a web form that takes one URL-encoded post per feedback),
// which cannot be reached here: a server on this machine that accepts form posts to
// .../formResponse and keeps each one's fields. Its base URL goes into the setting
// network.ApiBaseUrls.feedbackForm (system property api.feedback.url).
package standins.feedback

import standins.webapis.StandInHttpServer
import standins.webapis.StandInRequest
import standins.webapis.StandInResponse
import java.net.URLDecoder

class FeedbackFormStandIn : StandInHttpServer() {
    /** The fields of every accepted form post, oldest first. */
    val submissions: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(ArrayList())

    override fun answer(request: StandInRequest): StandInResponse {
        if (request.method != "POST" || !request.path.endsWith("/formResponse")) {
            return StandInResponse(404, "{\"error\":\"Not found\"}")
        }
        if (request.headers["content-type"]?.startsWith("application/x-www-form-urlencoded") != true) {
            return StandInResponse(400, "{\"error\":\"Expected a form post\"}")
        }
        val fields = LinkedHashMap<String, String>()
        for (pair in request.body.split('&')) {
            if (pair.isEmpty()) continue
            fields[URLDecoder.decode(pair.substringBefore('='), "UTF-8")] =
                URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        submissions.add(fields)
        return StandInResponse(200, "{\"accepted\":true}")
    }
}
