/*
 * Turns the billing client's connection callbacks into state on the owning
 * BillingConnectionManager: success marks it connected and runs queued work, failure marks it
 * disconnected and schedules a backoff retry.
 */
package app.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import paywall3.BillingEvents as BenefitsCarousel
import paywall3.PurchaseError
import timber.log.Timber

internal class BillingStateListener(
	private val owner: BillingConnectionManager
) : BillingClientStateListener {

	override fun onBillingServiceDisconnected() {
		Timber.i("[Billing] service disconnected — library will auto-reconnect")
		owner.connectionState.set(ConnectionState.DISCONNECTED)
		BenefitsCarousel.onBillingDisconnected()
	}

	override fun onBillingSetupFinished(result: BillingResult) {
		Timber.d("[Billing] onBillingSetupFinished: code=%d", result.responseCode)
		if (result.responseCode == 0) {
			// Set before draining so blocks added by whenConnected during the drain run at once.
			owner.connectionState.set(ConnectionState.CONNECTED)
			owner.reconnectAttempts.set(0)
			owner.drainPending()
			owner.onConnected()
			BenefitsCarousel.onBillingReady()
		} else {
			owner.connectionState.set(ConnectionState.DISCONNECTED)
			Timber.e("[Billing] setup failed: code=%d msg=%s", result.responseCode, result.debugMessage)
			// Reports one past the current count, the number scheduleReconnect is about to use;
			// for example, after 3 prior failures it reports 4.
			BenefitsCarousel.onBillingError(
				PurchaseError.ConnectionFailed(
					attempt = owner.reconnectAttempts.get() + 1,
					billingResponseCode = result.responseCode,
					debugMessage = result.debugMessage
				)
			)
			owner.scheduleReconnect()
		}
	}
}
