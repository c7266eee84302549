/*
 * Holds one banner ad's name, unit id and size, defaulting to a medium rectangle with collapsing
 * off.
 */
package obraro.liveearthcam.livestreetview.ads

import com.google.android.gms.ads.AdSize

data class BannerAdModel(
    val adName: String = "",
    val adId: String = "",
    val adSize: AdSize = AdSize.MEDIUM_RECTANGLE,
    var collapsible: Boolean = false,
    var collapsibleBottom: Boolean = true
)
