/*
 * Forwards exit-intent lifecycle and purchase events from the SDK's screens to the most recently
 * registered listener, with one method per callback. The only shared state is the single volatile
 * listener. Calling setListener(null) stops delivery. A listener set later receives only events
 * dispatched after it was set, since nothing is queued or replayed.
 */
package app.paywall

import android.widget.FrameLayout
import app.premium.EligibilityResult
import app.premium.OfferEvent
import com.calnotec.inapp.sdk.api.ExitIntentListener
import purchase.PurchaseType

/**
 * Process-wide hand-off of exit-intent events to the host's [ExitIntentListener]
 * (set through BelsaRen.setExitIntentListener). With no listener set, events are dropped.
 */
object ExitIntentDispatcher {

    /**
     * Volatile, so a listener set on one thread is seen by dispatches on another thread without
     * locking.
     */
    @Volatile
    private var listener: ExitIntentListener? = null

    fun setListener(listener: ExitIntentListener?) {
        this.listener = listener
    }

    /**
     * Each dispatch reads the field once through ?., so a listener cleared concurrently is never
     * called as null.
     */
    fun dispatchShown(event: OfferEvent) {
        listener?.onExitIntentShown(event)
    }

    fun dispatchUnavailable(reason: EligibilityResult) {
        listener?.onExitIntentUnavailable(reason)
    }

    fun dispatchDismissed() {
        listener?.onExitIntentDismissed()
    }

    fun dispatchAdContainerReady(container: FrameLayout) {
        listener?.onAdContainerReady(container)
    }

    fun dispatchCtaTapped(type: PurchaseType) {
        listener?.onCtaTapped(type)
    }

    fun dispatchPurchaseStarted(productId: String) {
        listener?.onPurchaseStarted(productId)
    }

    fun dispatchPurchaseSucceeded(productId: String) {
        listener?.onPurchaseSucceeded(productId)
    }

    fun dispatchPurchaseFailed(productId: String, errorCode: Int) {
        listener?.onPurchaseFailed(productId, errorCode)
    }

    fun dispatchGoBackTapped() {
        listener?.onGoBackTapped()
    }

    fun dispatchCloseAppTapped() {
        listener?.onCloseAppTapped()
    }
}
