/*
 * Turns purchase results into follow-up actions for several screens: kind picks the branch of
 * invoke, and first and second hold the objects that screen captured. The first argument is always
 * read as the success flag, and the second only by invokeHolder, as a result code. Kinds 2 to 5
 * send Purchased or BillingCancelled events to a dialog, kind 6 notifies a paywall host, kind 7
 * passes a product id or null to a callback, and every other kind goes through invokeHolder.
 */
package androidx.compose.runtime

import android.content.Context
import ads.DiscountFullscreenBannerDialog
import ads.DiscountPopupDialog
import ads.PopupDialogFragment
import ads.RemoveAdsDialog
import app.analytics.SessionTimer
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import paywall3.BillingEvents
import paywall3.PurchaseEvent
import app.paywall5.PaywallFragment
import app.resources.BelsaRen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// Two-argument callback shared by several call sites; [kind] selects the behaviour,
// [first] and [second] hold the values captured by that call site.
class x_2(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?) -> Any? {

    // Refreshes the customer info first when the gateway is enabled, otherwise reports the result directly.
    private fun invokeHolder(a: Any?, b: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = first as Function2<Any?, Any?, Any?>
        // The casts expect a callback as first and a Context as second; a mismatch throws
        // ClassCastException here, not when the object is built.
        val context = second as Context
        val success = a as Boolean
        val code = b as Int
        // The callback runs at once when there is no BelsaRen instance, no rcGateway, or the
        // gateway is disabled.
        val rc = BelsaRen.getInstanceOrNull()?.rcGateway
        if (rc != null && rc.isEnabled) {
            val appCtx = context.applicationContext
            // Once the refresh answers, the call site's callback gets the purchase result.
            rc.refreshCustomerInfo(appCtx) { callback.invoke(success, code) }
        } else {
            callback.invoke(success, code)
        }
    }

    /**
     * Returns Unit for every kind except 7, which returns whatever its callback returns.
     */
    override fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            2 -> {
                val caller = first as PopupDialogFragment
                val callerId = second as SubscriptionInfo
                // On success the session timer is reset and the product id reported before a final
                // (true) Purchased event, and then the dialog closes. A cancel or failure sends a
                // non-final event and leaves the dialog open.
                if (a as Boolean) {
                    SessionTimer.resetSession()
                    val productId = callerId.productId
                    caller.onProductIdReady(productId)
                    caller.deliverResult(
                        PurchaseEvent.Purchased(productId),
                        true,
                    )
                    caller.dismissAllowingStateLoss()
                } else {
                    caller.deliverResult(
                        PurchaseEvent.BillingCancelled(callerId.productId),
                        false,
                    )
                }
            }
            3 -> {
                val screenId = first as String
                val dialog = second as DiscountFullscreenBannerDialog
                if (a as Boolean) {
                    timber.log.Timber.tag("DiscountFSBannerDialog").d(
                        "onCtaClicked: purchase SUCCESS planId=%s — dismissing",
                        screenId
                    )
                    SessionTimer.resetSession()
                    BillingEvents.onPopupPurchaseCompleted(screenId, "discount_fullscreen_banner")
                    // onPurchased runs in a coroutine on the dialog's lifecycleScope, and only
                    // when configKey is non-null. The dismissal below happens either way.
                    dialog.configKey?.let { key -> dialog.lifecycleScope.launch { dialog.onPurchased?.invoke(key, screenId) } }
                    if (dialog.isAdded()) dialog.dismissAllowingStateLoss()
                } else {
                    timber.log.Timber.tag("DiscountFSBannerDialog").d(
                        "onCtaClicked: purchase cancelled/failed planId=%s",
                        screenId
                    )
                }
            }
            4 -> {
                val caller = first as DiscountPopupDialog
                val id = second as String
                if (a as Boolean) {
                    SessionTimer.resetSession()
                    caller.deliverResult(
                        PurchaseEvent.Purchased(id),
                        isFinalOutcome = true
                    )
                    if (caller.isAdded()) caller.dismissAllowingStateLoss()
                } else {
                    caller.deliverResult(
                        PurchaseEvent.BillingCancelled(id),
                        isFinalOutcome = false,
                    )
                }
            }
            5 -> {
                val dialog = first as RemoveAdsDialog
                val skuId = second as String
                if (a as Boolean) {
                    SessionTimer.resetSession()
                    dialog.onProductIdReady(skuId)
                    dialog.deliverResult(PurchaseEvent.Purchased(skuId), isFinalOutcome = true)
                    dialog.dismissAllowingStateLoss()
                } else {
                    dialog.deliverResult(PurchaseEvent.BillingCancelled(skuId), isFinalOutcome = false)
                }
            }
            6 -> {
                val callback = first as Function0<*>
                val host = second as PaywallFragment<*>
                // A failed or cancelled purchase does nothing here. On success the callback runs
                // first, and a null host.host skips the notification.
                if (a as Boolean) {
                    callback.invoke()
                    host.host?.onPaywallPurchased()
                }
            }
            7 -> {
                val productId = first as String
                @Suppress("UNCHECKED_CAST")
                val callback = second as Function1<String?, Unit>
                // The callback receives the product id only on success and null otherwise, so it
                // must accept a missing id.
                return callback.invoke(if (a as Boolean) productId else null)
            }
            else -> invokeHolder(a, b)
        }
        return Unit
    }
}
