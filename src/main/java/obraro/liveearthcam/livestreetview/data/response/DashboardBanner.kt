/*
 * Holds two ad settings, each a ShowAdDetails, which Gson fills from the admobBanner and
 * nativeBanner keys.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class DashboardBanner(@SerializedName("admobBanner")
                           val admobBanner: ShowAdDetails,
                           @SerializedName("nativeBanner")
                           val nativeBanner: ShowAdDetails)
