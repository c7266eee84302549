/*
 * Holds one ad slot's name and unit id together with whichever native, interstitial or banner ad
 * is loaded for it. The ad fields are vars so a slot can be filled after creation, and data-class
 * equality compares them as well.
 */
package obraro.liveearthcam.livestreetview.ads

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

data class AllAdsModel(
    val adName: String = "", val adUnitId: String = "",
    var nativeAd: NativeAd? = null, var interstitialAd: InterstitialAd? = null, var bannerAdView: AdView? = null
)
