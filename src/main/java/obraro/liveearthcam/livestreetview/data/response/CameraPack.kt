/*
 * Describes a package with its list of CamerasObject entries; every field defaults to empty, so an
 * unset cameras list reads as no cameras rather than null.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

@Keep
data class CameraPack(
    var product_id: String? = "",
    var date_added: String? = "",
    var package_name: String? = "",
    var preview_video: String? = "",
    var thumbnail: String? = "",
    var description: String? = "",
    var description_short: String? = "",
    var pack_type: String? = "",
    var buy_all_id: String? = "",
    var package_status: String? = "",
    var cameras: List<CamerasObject>? = emptyList()
)
