/*
 * Describes how one paywall surface is routed: offering or placement, entitlement, background
 * color, display and layout, with an optional nested discount surface of the same shape. The raw
 * placement and presentation strings stay private and are read only through the trimmed or
 * converted properties.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName
import com.calnotec.revenuecat.sdk.api.PresentationMode

data class SurfaceRouting(
    @SerializedName("offering_id")
    val offeringId: String = "",
    @SerializedName("placement_id")
    private val placementId: String = "",
    @SerializedName("entitlement_id")
    val entitlementId: String = "",
    @SerializedName("background_color")
    val backgroundColor: String = "",
    @SerializedName("presentation_mode")
    private val presentationModeRaw: String = "fullscreen",
    @SerializedName("display")
    val display: Int = -1,
    /** Nested discount surface. */
    @SerializedName("discount_screen")
    val discountScreen: SurfaceRouting? = null,
    @SerializedName("layout_variant")
    val layoutVariant: Int = 0,
) {
    /**
     * A placement id made only of whitespace counts as blank here and in hasContent.
     */
    val trimmedPlacementId: String get() = placementId.trim()

    val presentationMode: PresentationMode get() = PresentationMode.fromConfig(presentationModeRaw)

    fun hasContent(): Boolean = offeringId.isNotBlank() || trimmedPlacementId.isNotBlank()

    /** Uses the "default" offering when neither an offering nor a placement is set. */
    fun withFallbackIfBlank(): SurfaceRouting =
        if (offeringId.isBlank() && trimmedPlacementId.isBlank()) {
            // Example: offeringId " " with placementId "" becomes "default"; any non-blank
            // offering or placement keeps the instance unchanged.
            copy(offeringId = "default")
        } else {
            this
        }

    companion object {
        val DISABLED = SurfaceRouting()
    }
}
