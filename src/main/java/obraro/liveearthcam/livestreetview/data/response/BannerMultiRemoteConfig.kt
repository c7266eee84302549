/*
 * Holds three mutable banner flags, each false unless set.
 */
package obraro.liveearthcam.livestreetview.data.response

data class BannerMultiRemoteConfig(
    var admobBanner: Boolean= false,
    var nativeBanner: Boolean= false,
    var facebookBanner: Boolean= false
)
