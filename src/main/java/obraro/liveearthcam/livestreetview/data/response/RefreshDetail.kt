/*
 * Maps the NativeRefresh and BannerRefresh keys to two refresh settings, each defaulting when its
 * key is missing.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RefreshDetail(
    @SerializedName("NativeRefresh")
    val nativeRefresh: DetailRefresh = DetailRefresh(true, 30),
    @SerializedName("BannerRefresh")
    val bannerRefresh: DetailRefresh = DetailRefresh()
)
