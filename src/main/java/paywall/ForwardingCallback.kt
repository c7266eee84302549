package paywall

import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.PurchasesError
import app.coroutines.CollectionUtils.logWithTag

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
        // Kinds 3 to 10 are RevenueCatSDK's own callbacks, which it holds as inline lambdas, and
        // kind 11 is Compose's snapshot registry (internal, no public API); nothing builds them.
        3, 4, 5, 6, 7, 8, 9, 10, 11 -> throw UnsupportedOperationException("ForwardingCallback kind $kind")
        else -> {
            logWithTag("onboarding paywall discount purchased", "TESTING")
            delegate(true)
            Unit
        }
    }
}
