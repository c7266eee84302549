/*
 * Holds one product record; its seven String fields are nullable but start as empty strings when
 * not passed.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

@Keep
data class BuyAll(
    var product_id: String? = "",
    var package_name: String? = "",
    var preview_video: String? = "",
    var thumbnail: String? = "",
    var description: String? = "",
    var description_short: String? = "",
    var pack_type: String? = ""
)
