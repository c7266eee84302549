package exitpopup

import app.paywall.AdAction
import app.paywall.OfferResult

/**
 * Decision (and its price) handed from the orchestrator and newInstance to the exit popup dialog or
 * bottom sheet; in memory only.
 */
internal object ExitPopupPendingContent {
    var decision: AdAction? = null
    var priceResult: OfferResult? = null
    var presentationIsBottomSheet: Boolean = false
}
