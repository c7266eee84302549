package app.paywall5

import paywall3.Dismissed2
import paywall3.PaywallOutcome2
import paywall3.PaywallResult2

/** In-process result bus; the registered callback receives at most one result. */
object PaywallResultBus {
    /**
     * Holds one callback only; registering again replaces the earlier one without notifying it.
     */
    internal var pendingCallback: ((PaywallResult2) -> Unit)? = null

    fun register(onResult: (PaywallResult2) -> Unit) {
        pendingCallback = onResult
    }

    fun cancel() {
        pendingCallback = null
    }


    /** Map the SDK wire outcome to the session-scoped result type, then notify. */
    fun deliver(outcome: PaywallOutcome2) {
        val result = when (outcome) {
            is PaywallOutcome2.Purchased -> PaywallResult2.Purchased(outcome.productId)
            is PaywallOutcome2.Dismissed -> Dismissed2
        }
        deliverSession(result)
    }

    fun deliverSession(result: PaywallResult2) {
        // With no registered callback the result is dropped.
        val callback = pendingCallback ?: return
        // Cleared before invoking so a callback that registers a new one is kept, and any repeat
        // delivery is ignored.
        pendingCallback = null
        callback.invoke(result)
    }
}
