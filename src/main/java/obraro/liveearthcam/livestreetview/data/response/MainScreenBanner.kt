/*
 * Groups three ad placement settings, each a ShowAdDetails, under the JSON keys named by each
 * SerializedName.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class MainScreenBanner(
    @SerializedName("admobBanner") val admobBanner: ShowAdDetails,
    @SerializedName("nativeBanner") val nativeBanner: ShowAdDetails,
    @SerializedName("facebookBanner") val facebookBanner: ShowAdDetails
)
