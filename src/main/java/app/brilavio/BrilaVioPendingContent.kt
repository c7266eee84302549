/*
 * A shared, mutable holder: newInstance writes it before creating the exit sheet or dialog, and
 * that fragment reads it back.
 */
package app.brilavio

import app.paywall.OfferResult
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

/**
 * Content handed from newInstance to the subscription exit sheet or dialog it creates; kept in
 * memory only, so it is null again after process death (the fragments then show an empty view).
 */
internal object BrilaVioPendingContent {
    /**
     * A single global slot, so it holds one set of content at a time; a later write replaces an
     * earlier one.
     */
    var plate: BrilaVioPlate? = null
    var priceResult: OfferResult? = null
    /**
     * Defaults to false, meaning not a bottom sheet, unless it is set.
     */
    var presentationIsBottomSheet: Boolean = false
    var dialogGravity: String? = null
}
