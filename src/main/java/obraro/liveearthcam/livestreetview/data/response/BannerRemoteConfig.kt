/*
 * Holds two mutable flags defaulting to false, the same as BannerMultiRemoteConfig minus
 * facebookBanner.
 */
package obraro.liveearthcam.livestreetview.data.response

data class BannerRemoteConfig(
    var admobBanner: Boolean= false,
    var nativeBanner: Boolean= false
)
