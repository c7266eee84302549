/*
 * Holds a native ad's name, id and request options, with video starting muted by default.
 */
package obraro.liveearthcam.livestreetview.ads

data class NativeAdModel(
    val adName: String = "",
    val adId: String = "",
    val adChoicePlacement: Int = 0,
    val adAspectRatio: Int = 2,
    val adVideoOptions: Boolean = true,
    val startMuted: Boolean = true
)
