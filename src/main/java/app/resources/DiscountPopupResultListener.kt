/*
 * Turns a discount popup's fragment result bundle into a popup event and, for discount events
 * only, runs the optional callback that the event's result selects.
 */
package app.resources

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import paywall3.Dismissed
import paywall3.PurchaseEvent
import paywall3.toIapPopupUiEvent

class DiscountPopupResultListener(
    private val onPurchase: (() -> Unit)?,
    private val onProductSelected: ((String) -> Unit)?,
    private val onDismiss: (() -> Unit)?,
    private val kind: Int,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val ev = result.toIapPopupUiEvent()
        if (ev.popupType != "discount") return
        // A billing cancel does nothing, Dismissed runs onPurchase, and any other result runs
        // onDismiss.
        when (val r = ev.result) {
            is PurchaseEvent.Purchased -> onProductSelected?.invoke(r.productId)
            is PurchaseEvent.BillingCancelled -> {}
            is Dismissed -> onPurchase?.invoke()
            else -> onDismiss?.invoke()
        }
    }
}
