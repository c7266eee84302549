/*
 * Writes one query's outcome into state passed in from outside, all guarded by lock, then calls
 * BillingManager.deliverActivePurchases. The two branches differ only in log text and in which
 * completion flag goes first.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/** Collects the purchases of one product type and hands them to [BillingManager.deliverActivePurchases]. */
internal class PurchaseQueryListener(
	private val lock: Any,
	private val purchases: ArrayList<Purchase>,
	private val responseCodeHolder: Ref.IntRef,
	private val completed: Ref.BooleanRef,
	private val helper: BillingManager,
	private val otherCompleted: Ref.BooleanRef,
	private val finished: AtomicBoolean,
	private val onResult: (Int, List<Purchase>) -> Unit,
	private val productType: Int
) : PurchasesResponseListener {

	override fun onQueryPurchasesResponse(billingResult: BillingResult, list: List<Purchase>) {
		when (productType) {
			0 -> {
				Timber.d(
					"[Billing] queryPurchases subs: code=%d count=%d",
					billingResult.responseCode,
					list.size
				)
				synchronized(lock) {
					// Purchases are kept only from a successful, non-empty response, yet the code
					// and completion flag are recorded either way, so a failed query still counts
					// as done.
					if (billingResult.responseCode == 0 && list.isNotEmpty()) {
						purchases.addAll(list)
					}
					// The holder keeps a single Int, so each write replaces the previous code and
					// only the latest response code remains.
					responseCodeHolder.element = billingResult.responseCode
					completed.element = true
				}
				// The in-app flag goes before the subscription flag
				BillingManager.deliverActivePurchases(
					lock,
					helper,
					otherCompleted,
					completed,
					finished,
					purchases,
					onResult,
					responseCodeHolder
				)
			}

			else -> {
				Timber.d(
					"[Billing] queryPurchases inApp: code=%d count=%d",
					billingResult.responseCode,
					list.size
				)
				synchronized(lock) {
					if (billingResult.responseCode == 0 && list.isNotEmpty()) {
						purchases.addAll(list)
					}
					responseCodeHolder.element = billingResult.responseCode
					completed.element = true
				}
				// Here completed is this listener's own in-app flag, so it takes the first slot.
				BillingManager.deliverActivePurchases(
					lock,
					helper,
					completed,
					otherCompleted,
					finished,
					purchases,
					onResult,
					responseCodeHolder
				)
			}
		}
	}
}
