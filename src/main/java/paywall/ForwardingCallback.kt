package paywall

import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import logging.logWithTag
import snapshots.Snapshot
import snapshots.SnapshotGlobals
import snapshots.SnapshotIdSet

/**
 * One [Function1] shared by several callbacks; [kind] selects how the
 * argument is passed on to [delegate].
 */
internal class ForwardingCallback(
    private val kind: Int,
    private val delegate: (Any?) -> Any?,
) : Function1<Any?, Any?> {
    /**
     * kind has to match the argument type. A mismatch throws ClassCastException from the cast.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val outcome = p0 as PaywallOutcome
            delegate(ResultMapper.toRcResult(outcome))
            Unit
        }
        // Kinds 1 and 2 both wrap the error message as OfferingsFetchFailed in an Unavailable
        // ownership.
        1 -> {
            val err = p0 as PurchasesError
            delegate(PaywallOwnership.Unavailable(RevenueCatSdkError.OfferingsFetchFailed(Exception(err.message))))
            Unit
        }
        2 -> {
            val error = p0 as PurchasesError
            delegate(PaywallOwnership.Unavailable(RevenueCatSdkError.OfferingsFetchFailed(Exception(error.message))))
            Unit
        }
        // For kinds 3 to 10, the result of the RevenueCatSDK handler is returned as is, not Unit.
        3 -> RevenueCatSDK.onBooleanResult(delegate, p0 as Boolean)
        4 -> RevenueCatSDK.onBooleanCompletion(delegate, p0 as Boolean)
        5 -> RevenueCatSDK.onPurchasesError(delegate, p0 as PurchasesError)
        6 -> RevenueCatSDK.onPurchasesFailure(delegate, p0 as PurchasesError)
        7 -> RevenueCatSDK.onOfferingsReceived(delegate, p0 as Offerings)
        8 -> RevenueCatSDK.onPurchasesErrorResult(delegate, p0 as PurchasesError)
        9 -> RevenueCatSDK.onThrowable(delegate, p0 as Throwable)
        10 -> RevenueCatSDK.onPurchasesErrorReceived(delegate, p0 as PurchasesError)
        // The delegate builds a snapshot from the given id set. Its id is then added to the open
        // set.
        11 -> {
            // Registers the new snapshot's id as open.
            val snapshot = delegate(p0 as SnapshotIdSet) as Snapshot
            // The update is a read-modify-write of a shared set, so it is done under the lock to
            // avoid losing concurrent ids.
            synchronized(SnapshotGlobals.lock) {
                SnapshotGlobals.openSnapshots = SnapshotGlobals.openSnapshots.set(snapshot.id)
            }
            snapshot
        }
        else -> {
            logWithTag("onboarding paywall discount purchased", "TESTING")
            delegate(true)
            Unit
        }
    }
}
