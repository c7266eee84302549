/*
 * Two mutable flags, both false by default, which callers can set after construction.
 */
package obraro.liveearthcam.livestreetview.data.response

data class InterstitialRemoteConfig(
    var admobInterstitial: Boolean = false,
    var facebookInterstitial: Boolean = false,
)
