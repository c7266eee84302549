/*
 * Holds one optional id string that Gson reads from the JSON key "id".
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class AdDetailsId(
    @SerializedName("id")
    val id: String? = null,
)
