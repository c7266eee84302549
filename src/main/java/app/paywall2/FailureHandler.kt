/*
 * Turns a failure from either the offerings fetch or the paywall presentation into an analytics
 * record, a typed SDK error for the caller, and a false completion signal. The private kind field
 * picks the branch inside invoke, and it is set only by which secondary constructor is used. Each
 * branch does the same three steps in the same order: analytics first, then onError, then
 * onDone(false), with both callbacks optional.
 */
package app.paywall2

import com.revenuecat.purchases.PurchasesError
import hn.e_2

/**
 * Error callback for a failed offerings fetch (kind 0) or a failed paywall presentation (kind 1).
 */
internal class FailureHandler private constructor(
    private val kind: Int,
    private val surfaceKey: String,
    private val onError: ((com.calnotec.revenuecat.sdk.api.RevenueCatSdkError) -> Unit)?,
    private val onDone: ((Boolean) -> Unit)?,
    private val analytics: PaywallPresenter2,
    private val sourceTag: String,
) : (Any) -> Unit {

    /**
     * Both secondary constructors take the same parameter types, and only their order tells them
     * apart, so swapping surfaceKey and onError at a call site selects the other kind.
     */
    internal constructor(
        surfaceKey: String,
        onError: ((com.calnotec.revenuecat.sdk.api.RevenueCatSdkError) -> Unit)?,
        onDone: ((Boolean) -> Unit)?,
        analytics: PaywallPresenter2,
        sourceTag: String,
    ) : this(0, surfaceKey, onError, onDone, analytics, sourceTag)

    internal constructor(
        onError: ((com.calnotec.revenuecat.sdk.api.RevenueCatSdkError) -> Unit)?,
        onDone: ((Boolean) -> Unit)?,
        analytics: PaywallPresenter2,
        surfaceKey: String,
        sourceTag: String,
    ) : this(1, surfaceKey, onError, onDone, analytics, sourceTag)

    override fun invoke(e: Any) {
        when (kind) {
            0 -> {
                // invoke takes Any so one class can serve both callback shapes; this branch casts
                // to PurchasesError and relies on being built only as the kind 0 handler.
                val err = e as PurchasesError
                e_2.a.l("RcOffering")
                e_2.a.i("offerings fetch failed surface=%s: %s", surfaceKey, err.message)
                analytics.trackError(
                    sourceTag,
                    surfaceKey,
                    mapOf(
                    "reason" to "offerings_fetch_failed",
                    "message" to err.message,
                    ),
                )
                // Only the PurchasesError message reaches the caller, wrapped in a plain
                // Exception; the error code and the original object are not passed on.
                onError?.invoke(
                    com.calnotec.revenuecat.sdk.api.RevenueCatSdkError.OfferingsFetchFailed(Exception(err.message)),
                )
                onDone?.invoke(false)
            }
            else -> {
                // The kind 1 caller must pass a Throwable, since the cast here is unconditional.
                val err = e as Throwable
                analytics.trackEvent(
                    surfaceKey,
                    sourceTag,
                    DiscountOfferPresentation.ERROR,
                    mapOf(
                        "reason" to "present_failed",
                        "message" to err.message,
                    ),
                )
                // Preserve a typed RevenueCatSdkError thrown upstream so consumers can pattern-match
                // on it. Anything else collapses into FragmentAttachFailed.
                onError?.invoke(
                    err as? com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
                        ?: com.calnotec.revenuecat.sdk.api.RevenueCatSdkError.FragmentAttachFailed(
                            message = err.message ?: "present failed",
                        ),
                )
                // onDone(false) runs even when onError is null, so completion is signalled
                // regardless of whether an error listener was supplied.
                onDone?.invoke(false)
            }
        }
    }
}
