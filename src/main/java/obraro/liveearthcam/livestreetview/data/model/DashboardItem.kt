/*
 * Dashboard entry whose fields default to empty or zero, optionally carrying a NativeAd.
 */
package obraro.liveearthcam.livestreetview.data.model

import com.google.android.gms.ads.nativead.NativeAd

data class DashboardItem(
    var name: String = "",
    var heading: String = "",
    var smallHeading: String = "",
    var icon:Int = 0,
    var backGround:Int = 0,
    var nativeAd: NativeAd? = null
)
