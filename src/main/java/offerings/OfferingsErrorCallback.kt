package offerings

import com.revenuecat.purchases.PurchasesError
import timber.log.Timber

/**
 * Callback shared by two call sites; [kind] selects the branch:
 *
 *   kind 0 – offerings fetch failed: serves the cached offerings if there are any,
 *            else reports the error.
 *   kind 1 – (an ad library lambda no code creates, forwarding an ad id to a ParentAdsManagerX
 *            member the library no longer has) taken out.
 */
class OfferingsErrorCallback : (Any?) -> Any? {
    private val kind: Int
    private val receiver: Any
    private val flag: Boolean
    private val callback: (Any?) -> Any?
    private val extra: Any
    constructor(timer: TimerTick, refreshOfferings: Boolean, onOfferingsSuccess: (Any?) -> Any?, onOfferingsFailure: (Any?) -> Any?) {
        kind = 0; receiver = timer; flag = refreshOfferings; callback = onOfferingsSuccess; extra = onOfferingsFailure
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val timer = receiver as TimerTick
            val onOfferingsFailure = extra as (Any?) -> Any?
            val error = p1 as PurchasesError
            Timber.tag("RcOffering").i("Offerings fetch error: %s", error.message)
            // Fall back to the cached offerings when the fetch fails.
            val cached = timer.cachedOfferings.get()
            val success = callback
            val failure = onOfferingsFailure
            if (cached != null) {
                OfferingsDebugger.logOfferingsFetch(flag, fromCache = true, offerings = cached)
                success(cached)
            } else {
                OfferingsDebugger.logOfferingsFetch(flag, fromCache = false, offerings = null)
                failure(error)
            }
            Unit
        }
        else -> Unit
    }
}
