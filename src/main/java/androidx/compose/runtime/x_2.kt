package androidx.compose.runtime

import android.content.Context
import ads.DiscountFullscreenBannerDialog
import ads.DiscountPopupDialog
import ads.PopupDialogFragment
import ads.RemoveAdsDialog
import app.analytics.SessionTimer
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.paywall3.PaywallDialogContent
import app.paywall3.PaywallDialogFragment
import app.paywall3.PaywallListenerAdapter
import app.paywall3.PaywallRequest
import paywall3.BillingEvents
import paywall3.PurchaseEvent
import removal.RemovalCollector
import app.paywall5.PaywallFragment
import app.resources.BelsaRen

// Two-argument callback shared by several call sites; [kind] selects the behaviour,
// [first] and [second] hold the values captured by that call site.
class x_2(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?) -> Any? {

    // Refreshes the customer info first when the gateway is enabled, otherwise reports the result directly.
    private fun invokeHolder(a: Any?, b: Any?) {
        // invokeHolder expects first to be a two-argument function and second a Context; a must be
        // a Boolean and b an Int, or these casts throw ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val callback = first as Function2<Any?, Any?, Any?>
        val context = second as Context
        val success = a as Boolean
        val code = b as Int
        val rc = BelsaRen.getInstanceOrNull()?.rcGateway
        // With no SDK instance, no gateway, or a disabled gateway, the result goes straight to the
        // callback and no refresh happens.
        if (rc != null && rc.isEnabled) {
            // The refresh callback receives the application context, not the Context captured by
            // the call site.
            val appCtx = context.applicationContext
            // Once the refresh answers, the call site's callback gets the purchase result.
            rc.refreshCustomerInfo(appCtx) { callback.invoke(success, code) }
        } else {
            callback.invoke(success, code)
        }
    }

    override fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            0 -> {
                val controller = first as RemovalCollector
                val state = second as p3_2
                val seq = a as Int
                // Values of any other type are ignored.
                when (b) {
                    is m_2 -> controller.nodes.add(b)
                    is g3_2 -> {
                        // A g3_2 whose a is an s_2 is neither passed to a0_2.f nor forgotten.
                        if (b.a !is s_2) {
                            a0_2.f(state, seq, b)
                            controller.forget(b)
                        }
                    }
                    is s2_2 -> {
                        a0_2.f(state, seq, b)
                        b.d()
                    }
                }
            }
            1 -> {
                val requestKey = first as PaywallRequest
                val fragment = second as PaywallDialogFragment
                val composer = a as Composer
                val mask = b as Int
                // Under the Compose changed-flag convention, low bits 2 mean the inputs are
                // unchanged, so the group can be skipped while the composer allows skipping.
                if ((mask and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val listener = PaywallListenerAdapter(fragment, requestKey)
                // Non-short-circuit `or` makes both changed() calls run, so the composer records
                // both fragment and requestKey on every pass.
                val invalid = composer.changed(fragment) or composer.changed(requestKey)
                var key = composer.rememberedValue()
                // Composer.Empty marks the first composition, when nothing has been remembered
                // yet.
                if (invalid || key == Composer.Empty) {
                    key = w2_2(2, fragment, requestKey)
                    composer.updateRememberedValue(key)
                }
                @Suppress("UNCHECKED_CAST")
                PaywallDialogContent.ShowPaywallContent(requestKey, listener, key as () -> Unit, composer, 0)
            }
            2 -> {
                val caller = first as PopupDialogFragment
                val callerId = second as SubscriptionInfo
                if (a as Boolean) {
                    // The session timer is reset before the purchase result is delivered.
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
                    // onPurchased fires only when resultKey() is non-null and a listener is set.
                    dialog.resultKey()?.let { key -> dialog.onPurchased?.invoke(key, screenId) }
                    // The dialog is dismissed only while it is still attached.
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
                        success = true
                    )
                    if (caller.isAdded()) caller.dismissAllowingStateLoss()
                } else {
                    caller.deliverResult(
                        PurchaseEvent.BillingCancelled(id),
                        success = false,
                    )
                }
            }
            5 -> {
                val dialog = first as RemoveAdsDialog
                val skuId = second as String
                if (a as Boolean) {
                    SessionTimer.resetSession()
                    dialog.onProductIdReady(skuId)
                    dialog.deliverResult(PurchaseEvent.Purchased(skuId), success = true)
                    dialog.dismissAllowingStateLoss()
                } else {
                    dialog.deliverResult(PurchaseEvent.BillingCancelled(skuId), success = false)
                }
            }
            6 -> {
                val callback = first as Function0<*>
                val host = second as PaywallFragment<*>
                // A failed purchase does nothing. On success the callback always runs, even when
                // host.host is null.
                if (a as Boolean) {
                    callback.invoke()
                    host.host?.onPaywallPurchased()
                }
            }
            7 -> {
                val productId = first as String
                @Suppress("UNCHECKED_CAST")
                val callback = second as Function1<String?, Unit>
                // This kind alone returns the purchase call's result instead of Unit.
                return BelsaRen.Purchases.invokeDirectPurchase(productId, callback, a as Boolean, b as Int)
            }
            else -> invokeHolder(a, b)
        }
        // Every other kind returns Unit.
        return Unit
    }
}
