/*
 * Fans out each billing and paywall notification to two places: an event emitted on
 * PurchaseEventBus and a callback on one registered BillingListener. The bus hands a Long to each
 * factory lambda, and that Long becomes the event's seq. Every on* method emits to the bus first
 * and only then routes the callback through runOnMain. The listener is held through a weak
 * reference in a volatile field that setListener replaces. Callbacks always run on the main
 * thread, either at once or posted to a handler bound to the main looper.
 */
package paywall3

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

object BillingEvents {

    /**
     * Volatile so a listener set on one thread is seen by deliveries on another. The reference is
     * weak, so a listener that is no longer strongly held elsewhere can be collected, and its
     * callbacks are then skipped without error.
     */
    @Volatile
    private var listener: WeakReference<BillingListener>? = null
    /**
     * Created when the object first initialises, bound to the main looper, and used only for
     * posting callbacks from other threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun onPurchaseCompleted(
        productId: String,
        productType: ProductType2,
        isUpgrade: Boolean = false
    ) {
        // The lambda receives l from the bus and passes it as the event's last argument. The bus
        // event always goes out before the listener callback, which may run later when it is
        // posted.
        PurchaseEventBus.emit { l -> PurchaseCompleted(productId, productType, isUpgrade, l) }
        runOnMain { l -> l.onPurchaseCompleted(productId, productType, isUpgrade) }
    }

    fun onPurchaseCancelled(productId: String?) {
        PurchaseEventBus.emit { l -> PurchaseCancelled(productId, l) }
        runOnMain { l -> l.onPurchaseCancelled(productId) }
    }

    fun onPurchaseRestored(ownedProducts: List<OwnedProduct>) {
        PurchaseEventBus.emit { l -> PurchaseRestored(ownedProducts, l) }
        runOnMain { l -> l.onPurchaseRestored(ownedProducts) }
    }

    fun onSubscriptionStatusChanged(status: SubscriptionStatus2) {
        PurchaseEventBus.emit { l -> SubscriptionStatusChanged(status, l) }
        runOnMain { l -> l.onSubscriptionStatusChanged(status) }
    }

    fun onPurchasePending(productId: String) {
        PurchaseEventBus.emit { l -> PurchasePending(productId, l) }
        runOnMain { l -> l.onPurchasePending(productId) }
    }

    fun onPaywallDismissed(surface: PaywallSurface) {
        PurchaseEventBus.emit { l -> PaywallDismissed(surface, l) }
        runOnMain { l -> l.onPaywallDismissed(surface) }
    }

    fun onConsumableGranted(productId: String) {
        PurchaseEventBus.emit { l -> ConsumableGranted(productId, l) }
        runOnMain { l -> l.onConsumableGranted(productId) }
    }

    fun onPremiumRevoked(reason: PremiumRevokeReason2) {
        PurchaseEventBus.emit { l -> PremiumRevoked(reason, l) }
        runOnMain { l -> l.onPremiumRevoked(reason) }
    }

    fun onRemoveAdsPurchased() {
        PurchaseEventBus.emit { l -> RemoveAdsPurchased(l) }
        runOnMain { l -> l.onRemoveAdsPurchased() }
    }

    fun onPopupPurchaseCompleted(productId: String, popupType: String) {
        PurchaseEventBus.emit { l -> PopupPurchaseCompleted(productId, popupType, l) }
        runOnMain { l -> l.onPopupPurchaseCompleted(productId, popupType) }
    }

    fun onPopupDismissed(popupType: String) {
        PurchaseEventBus.emit { l -> PopupDismissed(popupType, l) }
        runOnMain { l -> l.onPopupDismissed(popupType) }
    }

    fun onConfigError(message: String) {
        PurchaseEventBus.emit { l -> ConfigError(message, l) }
        runOnMain { l -> l.onConfigError(message) }
    }

    fun onConfigHealthReport(report: ConfigHealthReport) {
        PurchaseEventBus.emit { l -> ConfigHealthChecked(report, l) }
        runOnMain { l -> l.onConfigHealthReport(report) }
    }

    fun onBillingError(error: PurchaseError) {
        PurchaseEventBus.emit { l -> BillingErrorEvent(error, l) }
        runOnMain { l -> l.onBillingError(error) }
    }

    fun onBillingReady() {
        PurchaseEventBus.emit { l -> BillingReadyEvent(l) }
        runOnMain { l -> l.onBillingReady() }
    }

    fun onBillingDisconnected() {
        PurchaseEventBus.emit { l -> BillingDisconnectedEvent(l) }
        runOnMain { l -> l.onBillingDisconnected() }
    }

    /**
     * reconnectCount is forwarded unchanged to both the bus event and the listener.
     */
    fun onBillingReconnecting(reconnectCount: Int) {
        PurchaseEventBus.emit { l -> BillingReconnecting(reconnectCount, l) }
        runOnMain { l -> l.onBillingReconnecting(reconnectCount) }
    }

    fun onConfigSourceChanged(source: ConfigSource) {
        PurchaseEventBus.emit { l -> ConfigSourceChanged(source, l) }
        runOnMain { l -> l.onConfigSourceChanged(source) }
    }

    /**
     * Passing null clears the listener, and callbacks that are already posted but have not yet run
     * are then dropped. A new listener replaces the old one for every later delivery.
     */
    fun setListener(billingListener: BillingListener?) {
        listener = billingListener?.let { WeakReference(it) }
    }

    // Delivers to the current listener on the main thread, posting when called from elsewhere.
    private fun runOnMain(block: (BillingListener) -> Unit) {
        // The listener is read when deliver runs, not when runOnMain is called. A posted callback
        // therefore reaches whichever listener is set at that moment, or none.
        val deliver: () -> Unit = { listener?.get()?.let(block) }
        // On the main thread the callback finishes before the on* method returns. On any other
        // thread it is queued behind work already waiting on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver()
        } else {
            // Posted callbacks keep their call order among themselves, because they share one
            // handler on one looper.
            mainHandler.post { deliver() }
        }
    }
}
