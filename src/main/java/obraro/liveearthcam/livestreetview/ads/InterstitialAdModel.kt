/*
 * Pairs an interstitial ad's name with its unit id, both empty by default.
 */
package obraro.liveearthcam.livestreetview.ads

data class InterstitialAdModel(
    val adName: String = "",
    val adId: String = ""
)
