/*
 * Maps the showAd JSON flag, which defaults to false when absent.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class ShowAdDetails(
    @SerializedName("showAd")
    val showAd: Boolean = false
)
