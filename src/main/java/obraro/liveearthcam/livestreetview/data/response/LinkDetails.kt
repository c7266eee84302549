/*
 * Holds an optional "value" string, which is null when the key is missing.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class LinkDetails(
    @SerializedName("value") val value: String? = null,
)
