/*
 * Same banner settings as BannerAdModel, but the size defaults to AdSize.LARGE_BANNER.
 */
package obraro.liveearthcam.livestreetview.ads

import com.google.android.gms.ads.AdSize

data class BannerAdModelMedium(
    val adName: String = "",
    val adId: String = "",
    val adSize: AdSize = AdSize.LARGE_BANNER,
    var collapsible: Boolean = false,
    var collapsibleBottom: Boolean = true
)
