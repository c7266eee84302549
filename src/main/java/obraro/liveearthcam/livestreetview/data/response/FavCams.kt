/*
 * Mutable record tying a cam_id to a favorite integer and a nullable timestamp.
 */
package obraro.liveearthcam.livestreetview.data.response

data class FavCams(
    var id: Int=0,
   var cam_id:String="",
    var favorite: Int=0,
    var timestamp: String?=""
)
