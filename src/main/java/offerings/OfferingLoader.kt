/*
 * Fetches RevenueCat offerings through the shared Purchases instance. Results are served from a
 * cache for five minutes after the last fetch. load checks the cache first; otherwise it hands the
 * SDK's answer to the refresh or error callback class, passing this loader and the force flag.
 */
package offerings

import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Loads RevenueCat's offerings and keeps the last result: a load within [CACHE_TTL_MS] of the last
 * fetch is served from the cache unless forced; a failed fetch falls back to the cache
 * ([OfferingsErrorCallback]). Callers waiting for the first result sit in [pendingCallbacks].
 */
class OfferingLoader {
    /**
     * Null until offerings are stored; load treats null the same as an expired cache.
     */
    val cachedOfferings = AtomicReference<Offerings?>(null)

    /** The cached offerings, under the name the SDK facade reads. */
    val cache: AtomicReference<Offerings?> get() = cachedOfferings

    /**
     * Volatile, so a fetch time written on one thread is seen by load on another.
     */
    @Volatile var lastFetched: Long = 0L

    val pendingCallbacks = CopyOnWriteArrayList<(Offerings) -> Unit>()

    fun load(
        forceFetch: Boolean,
        onOfferingLoaded: (Offerings) -> Unit,
        onFailure: (PurchasesError) -> Unit,
    ) {
        val cached = cachedOfferings.get()
        // For example, after a fetch at time t, a load at t+4 min is served from the cache, one at
        // t+5 min fetches again, and forceFetch always fetches.
        if (!forceFetch && cached != null && System.currentTimeMillis() - lastFetched < CACHE_TTL_MS) {
            OfferingsDebugger.logOfferingsFetch(false, fromCache = true, offerings = cached)
            onOfferingLoaded(cached)
            return
        }
        // The typed callbacks are wrapped as functions taking Any?, the form the callback classes
        // accept.
        val onSuccess: (Any?) -> Any? = { onOfferingLoaded(it as Offerings) }
        val onError: (Any?) -> Any? = { onFailure(it as PurchasesError) }
        Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
            override fun onReceived(offerings: Offerings) {
                OfferingsRefreshCallback(this@OfferingLoader, forceFetch, onSuccess)(offerings)
            }

            override fun onError(error: PurchasesError) {
                OfferingsErrorCallback(this@OfferingLoader, forceFetch, onSuccess, onError)(error)
            }
        })
    }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms.
         */
        private const val CACHE_TTL_MS = 5 * 60 * 1000L
    }
}

/** The loader under the name its fetch callbacks use. */
typealias TimerTick = OfferingLoader
