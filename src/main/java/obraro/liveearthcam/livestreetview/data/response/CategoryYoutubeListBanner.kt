/*
 * Pairs two ShowAdDetails values, which Gson fills from the JSON keys admobBanner and
 * nativeBanner.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

data class CategoryYoutubeListBanner(
    @SerializedName("admobBanner")
    private val admobBanner: ShowAdDetails,

    @SerializedName("nativeBanner")
    private val nativeBanner: ShowAdDetails,
) {
    /**
     * Both fields are private, so callers can read them only through these two getters.
     */
    fun getAdmobBanner(): ShowAdDetails {
        return admobBanner
    }

    fun getNativeBanner(): ShowAdDetails {
        return nativeBanner
    }
}
