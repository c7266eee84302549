/*
 * Carries the display fields for one ad; every field is nullable and defaults to an empty string
 * when omitted from the constructor.
 */
package obraro.liveearthcam.livestreetview.data.response

data class AdsList(
val adCallToAction: String? = "",
val bodyDescription: String? = "",
val bodyTitle: String? = "",
val colorAdCallToAction: String? = "",
val icon: String? = "",
val labelAdCallToAction: String? = "",
val media: String? = "",
val price: String? = "",
val title: String? = "",
val downloads: String? = "",
val rating: Double? = 0.0,
val reviews: String? = ""
)
