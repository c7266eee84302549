/*
 * Text and optional plan ids for the remove-ads popup; isFullScreen defaults to false.
 */
package app.premium

data class RemoveAdsPopupConfig(
    val layoutVariant: Int, val headline: String, val body: String, val ctaText: String,
    val planId: String?, val comparePlanId: String?, val isFullScreen: Boolean = false,
)
