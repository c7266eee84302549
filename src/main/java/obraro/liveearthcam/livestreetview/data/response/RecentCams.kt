/*
 * Mutable record of one camera entry; every field has a default, so it can be built with no
 * arguments.
 */
package obraro.liveearthcam.livestreetview.data.response

data class RecentCams(
    var id: Int = 0,
    var cam_id: String? = "",
    var country: String? = "",
    var city: String? = "",
    var favorite: Int? = 0,
    var flagUrl: String? = "",
    var videotype: String? = "",
    var title: String? = "",
    var thumbLink: String? = "",
    var timestamp: String? = ""
)
