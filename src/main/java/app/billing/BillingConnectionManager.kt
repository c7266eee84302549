package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import paywall3.BillingEvents as BenefitsCarousel
import paywall3.PurchaseError
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/** Manages Google Play Billing connection lifecycle: connection, reconnect with
 * exponential backoff, and pending operation queue.
 *
 * @param context Android context used to create the billing client.
 * @param listener Purchase update listener registered on the billing client.
 * @param onConnected Callback invoked when the billing client is successfully connected.
 */
internal class BillingConnectionManager(
	val context: Context,
	val listener: PurchasesUpdatedListener,
	val onConnected: () -> Unit
) {
	@Volatile
	var billingClient: BillingClient? = null
		internal set

	val connectionState = AtomicReference(ConnectionState.DISCONNECTED)
	val pendingBlocks = CopyOnWriteArrayList<() -> Unit>()
	val mainHandler = Handler(Looper.getMainLooper())
	val reconnectAttempts = AtomicInteger(0)
	val maxReconnectAttempts = 5

	internal fun scheduleReconnect() {
		// Once the limit is hit, queued blocks are discarded rather than kept for a later
		// connection, and the counter is not reset here; only a successful setup resets it.
		if (reconnectAttempts.get() >= maxReconnectAttempts) {
			Timber.e("[Billing] max reconnect attempts (%d) reached — giving up", maxReconnectAttempts)
			BenefitsCarousel.onBillingError(
				PurchaseError.ConnectionFailed(
					attempt = reconnectAttempts.get(),
					debugMessage = "Max reconnect attempts reached"
				)
			)
			val dropped = pendingBlocks.toList()
			pendingBlocks.clear()
			Timber.i("[Billing] %d pending operation(s) dropped after max reconnect", dropped.size)
			return
		}
		val attempt = reconnectAttempts.incrementAndGet()
		// Delay doubles per attempt and is capped at 32 s: attempts 1..5 wait 1000, 2000, 4000,
		// 8000 and 16000 ms, so the cap is never reached while the limit is 5.
		val delayMs = minOf(1_000L shl (attempt - 1), 32_000L)
		Timber.d("[Billing] reconnect scheduled in %d ms (attempt %d)", delayMs, attempt)
		BenefitsCarousel.onBillingReconnecting(attempt)
		mainHandler.postDelayed(
			{
				// The state is forced back to DISCONNECTED so the compare-and-set in
				// startConnection can succeed.
				connectionState.set(ConnectionState.DISCONNECTED)
				startConnection()
			},
			delayMs
		)
	}

	internal fun drainPending() {
		while (true) {
			// Loops until a snapshot comes back empty, so blocks queued while earlier ones run,
			// including by those blocks themselves, are also run. Failures inside a block are
			// swallowed so one bad block cannot stop the rest.
			val batch = pendingBlocks.toList().filter { pendingBlocks.remove(it) }
			Timber.d("[Billing] draining %d pending block(s)", batch.size)
			batch.forEach { block ->
				runCatching(block)
			}
			if (batch.isEmpty()) {
				break
			}
		}
	}

	fun startConnection() {
		// Only the caller that moves the state from DISCONNECTED to CONNECTING goes on
		@Suppress("ControlFlowWithEmptyBody")
		while (!connectionState.compareAndSet(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING)) {
			if (connectionState.get() != ConnectionState.DISCONNECTED) return
		}
		// An existing client is never rebuilt; the state is left CONNECTING in that case.
		if (billingClient != null) return
		Timber.d("[Billing] startConnection: attempt %d", reconnectAttempts.get() + 1)
		billingClient = BillingClient.newBuilder(context)
			.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
			.setListener(listener)
			.enableAutoServiceReconnection()
			.build()
		billingClient!!.startConnection(BillingStateListener(this))
	}

	fun whenConnected(block: () -> Unit) {
		// The block is queued before the state is read, so a connection finishing in between still
		// drains it.
		pendingBlocks.add(block)
		when (connectionState.get()) {
			ConnectionState.CONNECTED -> drainPending()
			ConnectionState.DISCONNECTED, null -> startConnection()
			ConnectionState.CONNECTING -> { /* block is queued; onBillingSetupFinished() will drain it */ }
		}
	}
}
