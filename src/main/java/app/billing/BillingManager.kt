/*
 * Drives Google Play purchases: it launches the purchase dialog, receives results in
 * onPurchasesUpdated, then acknowledges or consumes each bought item and reports the outcome.
 * BillingConnectionManager owns the BillingClient and runs queued work through whenConnected, and
 * every call here reads billingConnection.billingClient afresh. A purchase flow is guarded by
 * flowInProgress, and its callback is parked in pendingFlowCallback until a result takes it with
 * getAndSet(null), so each launch is answered at most once. Product queries refill the two cached
 * detail lists, and queryPurchases merges subscription and in-app purchases before handing them to
 * handlePurchases.
 */
package app.billing

import android.app.Activity
import android.content.Context
import app.config3.OwnershipStore
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import config.SubscriptionConfig
import tg.billing.OfferSelector
import paywall3.BillingEvents
import paywall3.PurchaseError
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Billing coordinator.
 * Connection handling is delegated to [billingConnection]. This class handles product queries,
 * the purchase flow, purchase handling, acknowledgment and consumption.
 */
internal class BillingManager(private val context: Context) :
    BillingQueries, BillingClientWrapper, BillingService, PurchasesUpdatedListener {

    // ── Dependencies ─────────────────────────────────────────────────────
    internal val billingConnection = BillingConnectionManager(context, this) {
        // This trailing lambda is handed to BillingConnectionManager; it refills both product
        // caches, and its callbacks are empty because the query methods store their results
        // themselves.
        queryInAppProducts(SubscriptionConfig.getAllInAppProductIds()) { }
        querySubscriptionProducts(SubscriptionConfig.getAllProductIds()) { }
    }
    // ── Purchase updates listener ────────────────────────────────────────
    // BillingConnectionManager sets purchasesUpdatedListener at BillingClient creation time,
    // so this BillingManager instance is always the listener.
    override fun setPurchasesUpdatedListener(listener: (List<Purchase>) -> Unit) {}

    /**
     * Both getters return a copy, so callers cannot change the cache and a later refresh does not
     * alter a list they already hold. A read that lands between clear and addAll in a refresh can
     * see an empty list.
     */
    override fun getCachedInAppProductDetails(): List<ProductDetails> = inAppDetails.toList()
    override fun getCachedSubscriptionProductDetails(): List<ProductDetails> = subscriptionDetails.toList()

    // ═════════════════════════════════════════════════════════════════════════
    //  Launch Billing Flow
    // ═════════════════════════════════════════════════════════════════════════

    override fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        onResult: (Boolean, Int, Any?) -> Unit
    ) {
        // Concurrency guard - reject duplicate requests while a flow is active
        if (!flowInProgress.compareAndSet(false, true)) {
            Timber.w("[Billing] purchase flow already active \u2014 ignoring duplicate request for %s", productDetails.productId)
            return // Don't clear flowInProgress - the active flow still owns it
        }
        // Wrap the callback so the flow guard is released when the result arrives
        pendingFlowCallback.set { success, code, extra ->
            flowInProgress.set(false)
            // The guard is released before calling out, so the caller may start a new flow from
            // inside its own result handler without being rejected as a duplicate.
            onResult(success, code, extra)
        }

        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        productParamsBuilder.setProductDetails(productDetails)

        // "subs" is the value of BillingClient.ProductType.SUBS. Any other type, including INAPP,
        // is launched without an offer token.
        if (productDetails.productType == "subs") {
            // selectBest may return null; the safe calls below turn that into a missing token
            // rather than a crash.
            val offer = OfferSelector.selectBest(productDetails)
            // Never pass a blank offerToken
            val offerToken = offer?.offerToken?.takeIf { it.isNotBlank() }
            if (offerToken != null) productParamsBuilder.setOfferToken(offerToken)
            Timber.i("[Billing] launchBillingFlow: productId=%s type=SUBS offerToken=%s", productDetails.productId, offerToken)
        } else {
            Timber.i("[Billing] launchBillingFlow: productId=%s type=INAPP", productDetails.productId)
        }

        // Each flow carries exactly one product.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParamsBuilder.build()))
            .build()

        // If billingClient is null (disconnected), queue the purchase and retry when reconnected.
        val billingResult = billingConnection.billingClient?.launchBillingFlow(activity, billingFlowParams)
        // billingResult is null exactly when billingClient is null, so -1 in this log marks the
        // disconnected case.
        Timber.i("[Billing] launchBillingFlow result: code=%d", billingResult?.responseCode ?: -1)

        // Critical: billingClient is null and Activity is dying — fail immediately.
        if (billingResult == null && (activity.isFinishing || activity.isDestroyed)) {
            Timber.w("[Billing] billingClient null and Activity finishing \u2014 failing purchase for %s", productDetails.productId)
            // Clearing both the guard and the stored callback lets the next launch through and
            // stops a late onPurchasesUpdated from reaching this caller. onResult is then called
            // directly, once.
            flowInProgress.set(false)
            pendingFlowCallback.set(null)
            onResult(false, -1, false)
            return
        }

        // billingClient is null - queue the purchase instead of failing immediately
        if (billingResult == null) {
            Timber.w("[Billing] billingClient null \u2014 queuing purchase for %s, waiting for reconnect", productDetails.productId)
            // Only one request is held at a time; a newer queued request would replace this one.
            pendingPurchase = PendingPurchaseRequest(activity, billingFlowParams, productDetails.productId, onResult)
            // Launch the queued purchase once the connection is ready
            whenConnected {
                // The block reads and clears the field, so only one run can launch the request; a
                // null here means it was already taken.
                val pending = pendingPurchase ?: return@whenConnected
                pendingPurchase = null
                // flowInProgress stays set and pendingFlowCallback still holds the wrapped
                // callback. The result of this delayed launch therefore arrives through
                // onPurchasesUpdated, like that of an immediate launch.
                billingConnection.billingClient?.launchBillingFlow(pending.activity, pending.params)
            }
            return
        }

        // On OK the method simply returns and the outcome comes later through onPurchasesUpdated.
        // On any other code the dialog did not open, so this path reports the failure itself.
        // Without releasing flowInProgress, every later launch would be ignored as a duplicate.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // Billing returned a non-OK code synchronously.
            flowInProgress.set(false)
            pendingFlowCallback.set(null)
            Timber.e(
                "[Billing] launchBillingFlow failed immediately: code=%d msg=%s",
                billingResult.responseCode, billingResult.debugMessage
            )
            BillingEvents.onBillingError(
                PurchaseError.PurchaseFailed(
                    billingResponseCode = billingResult.responseCode,
                    debugMessage = billingResult.debugMessage,
                    productId = productDetails.productId
                )
            )
            // extra is false here, the same slot that a completed flow fills with the hadPending
            // flag.
            onResult(false, billingResult.responseCode, false)
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Purchase Handling
    // ═════════════════════════════════════════════════════════════════════════

    private fun handlePurchases(
        purchases: List<Purchase>,
        onPremiumResult: (Boolean, Int, Map<String, OwnedPurchaseInfo>, Boolean) -> Unit
    ) {
        /**
         * Counts down the outstanding purchase operations and reports the result
         * exactly once, when the last one has finished.
         */
        fun notifyIfDone(
            remaining: AtomicInteger,
            notified: AtomicBoolean,
            onPremiumResult: (Boolean, Int, Map<String, OwnedPurchaseInfo>, Boolean) -> Unit,
            cache: Map<String, OwnedPurchaseInfo>,
            hadPending: AtomicBoolean
        ) {
            // With three valid purchases the counter goes 3, 2, 1, 0 as each consume or
            // acknowledge finishes, and only the call that reaches 0 reports. The compareAndSet
            // makes sure the report is sent a single time.
            if (remaining.decrementAndGet() == 0 && notified.compareAndSet(false, true)) {
                // success is always true and the code OK on this path. Individual acknowledge or
                // consume failures are reported only through BillingEvents.
                onPremiumResult(true, BillingClient.BillingResponseCode.OK, cache, hadPending.get())
            }
        }

        Timber.i("[Billing] handlePurchases: count=%d", purchases.size)

        // Only PURCHASED items are processed. The map built next keys every product of every such
        // purchase, and if two purchases share a product ID, toMap keeps the later one.
        val validPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }

        // Build a product ID → OwnedPurchaseInfo map for the caller
        val purchasedProductMap = validPurchases.flatMap { purchase ->
            purchase.products.map { productId ->
                productId to OwnedPurchaseInfo(
                    token = purchase.purchaseToken,
                    isAutoRenewing = purchase.isAutoRenewing
                )
            }
        }.toMap()

        // When nothing is bought, pending items are announced through BillingEvents and the caller
        // gets false with OK and an empty map, so a pending payment is not reported as a billing
        // error.
        if (validPurchases.isEmpty()) {
            val hasPending = purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }
            if (hasPending) {
                val pendingProductIds = purchases
                    .filter { it.purchaseState == Purchase.PurchaseState.PENDING }
                    .flatMap { it.products }
                Timber.i("[Billing] purchase(s) pending: %s", pendingProductIds)
                pendingProductIds.forEach { BillingEvents.onPurchasePending(it) }
            }
            onPremiumResult(false, BillingClient.BillingResponseCode.OK, purchasedProductMap, false)
            return
        }

        // ── Track completion across all async operations ──
        val pendingOps = AtomicInteger(validPurchases.size)
        val hasPendingPurchases = AtomicBoolean(false)
        val notified = AtomicBoolean(false)

        // Each valid purchase takes exactly one countdown step, whichever branch it goes through,
        // so the counter started at validPurchases.size always reaches zero once every callback
        // has run.
        validPurchases.forEach { purchase ->
            val productId = purchase.products.firstOrNull() ?: "unknown"
            Timber.i(
                "[Billing] processing purchase: products=%s acknowledged=%s",
                purchase.products, purchase.isAcknowledged
            )
            // Consumable products are consumed instead of acknowledged
            if (purchase.products.any { it in SubscriptionConfig.consumableProductIds }) {
                // A purchase counts as consumable if any of its products is in
                // SubscriptionConfig.consumableProductIds. It is then consumed instead of
                // acknowledged, since consuming also acknowledges it. The productId passed on is
                // the first product, or "unknown", and serves only logs and error events.
                consumePurchase(purchase.purchaseToken, productId) {
                    notifyIfDone(pendingOps, notified, onPremiumResult, purchasedProductMap, hasPendingPurchases)
                }
                return@forEach
            }
            if (!purchase.isAcknowledged) {
                acknowledgePurchase(purchase.purchaseToken, productId) {
                    notifyIfDone(pendingOps, notified, onPremiumResult, purchasedProductMap, hasPendingPurchases)
                }
            } else {
                // Already acknowledged - no async op, notify directly
                notifyIfDone(pendingOps, notified, onPremiumResult, purchasedProductMap, hasPendingPurchases)
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Acknowledge Purchase
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Acknowledges a purchase. The token is recorded as pending until the acknowledgment succeeds.
     */
    override fun acknowledgePurchase(purchaseToken: String, productId: String, onResult: () -> Unit) {
        // %.10s logs only the first ten characters of the token.
        Timber.i("[Billing] acknowledgePurchase productId=%s token=%.10s\u2026", productId, purchaseToken)
        // The token is recorded before the client check, so it stays in OwnershipStore's pending
        // list when the client is null or the call fails. Only an OK result below removes it.
        OwnershipStore.addPendingAckToken(context, purchaseToken)
        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()

        // Use local `client` for null-safety TOCTOU protection
        val client = billingConnection.billingClient
        // With no client, onResult still runs, so the countdown in handlePurchases completes and
        // the caller is not left waiting.
        if (client == null) {
            Timber.w("[Billing] acknowledgePurchase skipped \u2014 billingClient null/disconnected productId=%s", productId)
            BillingEvents.onBillingError(PurchaseError.AcknowledgmentFailed(productId, -1))
            onResult()
            return
        }

        // onResult runs after both branches, so the caller's countdown advances on failure as well
        // as on success.
        client.acknowledgePurchase(acknowledgeParams) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Timber.i("[Billing] purchase acknowledged: productId=%s token=%.10s\u2026", productId, purchaseToken)
                OwnershipStore.removePendingAckToken(context, purchaseToken)
            } else {
                Timber.e(
                    "[Billing] failed to acknowledge purchase: productId=%s code=%d msg=%s",
                    productId, billingResult.responseCode, billingResult.debugMessage
                )
                // Token stays in pending
                BillingEvents.onBillingError(
                    PurchaseError.AcknowledgmentFailed(
                        billingResponseCode = billingResult.responseCode,
                        productId = productId
                    )
                )
            }
            onResult()
        }
    }

    /**
     * Consume a one-time in-app purchase so it can be repurchased.
     *
     * @param purchaseToken The Google Play purchase token to consume.
     * @param productId     SKU ID for logging context.
     * @param onResult      Callback invoked after consumption completes.
     */
    override fun consumePurchase(purchaseToken: String, productId: String, onResult: () -> Unit) {
        Timber.i("[Billing] consumePurchase productId=%s token=%.10s\u2026", productId, purchaseToken)
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // No OwnershipStore bookkeeping happens on this path; a failed consumption is reported
        // only through BillingEvents.
        val client = billingConnection.billingClient
        // A missing client reports ConsumptionFailed with -1 and still calls onResult, so the
        // caller's countdown completes.
        if (client == null) {
            Timber.w("[Billing] consumePurchase skipped \u2014 billingClient null/disconnected productId=%s", productId)
            BillingEvents.onBillingError(PurchaseError.ConsumptionFailed(productId, -1))
            onResult()
            return
        }

        // The purchase token passed as the second argument is not used; productId from the caller
        // labels the logs and errors.
        client.consumeAsync(consumeParams) { billingResult, _ ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    Timber.i("[Billing] purchase consumed: productId=%s", productId)
                }
                else -> {
                    Timber.e(
                        "[Billing] failed to consume purchase: productId=%s code=%d msg=%s",
                        productId, billingResult.responseCode, billingResult.debugMessage
                    )
                    BillingEvents.onBillingError(
                        PurchaseError.ConsumptionFailed(productId, billingResult.responseCode)
                    )
                }
            }
            onResult()
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Pending Purchase — internal immutable holder
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Holds a queued purchase that should fire when the billing connection is restored.
     * Values are captured at launch time and never mutated — the object IS the state.
     *
     * Only ONE pending purchase is tracked at a time. If a second purchase is queued
     * while a pending purchase exists, it overwrites the previous. The flowInProgress
     * guard in [launchBillingFlow] rejects concurrent launches.
     */
    data class PendingPurchaseRequest(
        val activity: Activity,
        val params: BillingFlowParams,
        val productId: String,
        val onResult: (Boolean, Int, Any?) -> Unit,
    )

    // ── Queued purchase ───────────────────────────────────────────────────
    @Volatile
    private var pendingPurchase: PendingPurchaseRequest? = null

    // ── Cached product details ────────────────────────────────────────────
    private val subscriptionDetails = CopyOnWriteArrayList<ProductDetails>()
    /**
     * Replaced wholesale by queryInAppProducts. CopyOnWriteArrayList lets the getters copy it
     * while a query callback replaces its contents.
     */
    private val inAppDetails = CopyOnWriteArrayList<ProductDetails>()
    // ── State ────────────────────────────────────────────────────────────
    // Stores the callback so only the launching flow's result is delivered.
    private val pendingFlowCallback = AtomicReference<((Boolean, Int, Any?) -> Unit)?>(null)
    // Ensures only one purchase flow is active at a time.
    private val flowInProgress = AtomicBoolean(false)
    /**
     * The block runs or is queued by the connection manager until the client is ready.
     */
    override fun whenConnected(block: () -> Unit): Unit = billingConnection.whenConnected(block)
    /**
     * Each ID becomes one INAPP product entry. The response code in the callback is ignored, and
     * the cache is replaced with whatever list comes back.
     */
    override fun queryInAppProducts(productIds: List<String>, onResult: (List<ProductDetails>) -> Unit): Unit =
        whenConnected {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productIds.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                })
                .build()
            billingConnection.billingClient?.queryProductDetailsAsync(params) { _, result ->
                val details = result.productDetailsList
                // clear then addAll replaces the whole cache, so an empty result list, for example
                // from unknown IDs, leaves getCachedInAppProductDetails returning an empty list.
                inAppDetails.clear()
                inAppDetails.addAll(details)
                onResult(details)
            }
        }
    /**
     * Works the same way as queryInAppProducts, but for SUBS products and the subscription cache.
     */
    override fun querySubscriptionProducts(productIds: List<String>, onResult: (List<ProductDetails>) -> Unit): Unit =
        whenConnected {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productIds.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                })
                .build()
            billingConnection.billingClient?.queryProductDetailsAsync(params) { _, result ->
                val details = result.productDetailsList
                // This refresh replaces earlier subscription details entirely, as with the in-app
                // cache.
                subscriptionDetails.clear()
                subscriptionDetails.addAll(details)
                onResult(details)
            }
        }

    // ═════════════════════════════════════════════════════════════════════════
    //  Query Purchases
    // ═════════════════════════════════════════════════════════════════════════

    override fun queryPurchases(onPremiumResult: (Boolean, Int, Map<String, OwnedPurchaseInfo>) -> Unit) {
        Timber.i("[Billing] queryPurchases: start")

        // Both queries are issued from inside whenConnected. Their callbacks may arrive in either
        // order and on other threads, which is why all of their shared state below is guarded by
        // one lock.
        whenConnected {
            // ── Guard: deliver at most once across both callbacks ──
            // The lock + booleans synchronize the check-and-act blocks,
            // ensuring exactly one caller sees both-ready + first-to-deliver.
            val lock = Any()
            // These are local vars captured by both callbacks, and every read and write of them
            // happens under lock.
            var subsReady = false
            var inAppReady = false
            // This stays OK unless a query fails; if both fail, the code from the later callback
            // wins.
            var responseCode = BillingClient.BillingResponseCode.OK
            val delivered = AtomicBoolean(false)
            val activePurchases = ArrayList<Purchase>()

            /**
             * Checks both callbacks have fired, then delivers exactly once.
             */
            fun deliverActivePurchases() {
                // Because synchronized is inline, the returns inside it leave
                // deliverActivePurchases itself, not just the locked block.
                val purchasesToHandle = synchronized(lock) {
                    if (!subsReady || !inAppReady) return
                    // This is checked after both ready flags, so the first caller to see both
                    // queries finished is the one that delivers.
                    if (!delivered.compareAndSet(false, true)) return
                    if (activePurchases.isEmpty()) {
                        Timber.i("[Billing] queryPurchases: no active purchases")
                        // In the empty case the caller gets false with the last failure code. For
                        // example, subs returning OK with nothing and in-app failing with
                        // SERVICE_UNAVAILABLE gives (false, SERVICE_UNAVAILABLE, empty map).
                        onPremiumResult(false, responseCode, emptyMap())
                        return
                    }
                    // The list is copied under the lock, so handlePurchases works on a snapshot
                    // outside it.
                    activePurchases.toList()
                }
                // Once any purchase exists, the result comes from handlePurchases with OK, so a
                // failure code from the other query is not passed on. The hadPending flag is
                // dropped here.
                handlePurchases(purchasesToHandle) { success, code, owned, _ ->
                    onPremiumResult(success, code, owned)
                }
            }

            // ── Query subscription purchases ──
            billingConnection.billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { billingResult, purchases ->
                synchronized(lock) {
                    // A successful query adds only its PURCHASED items; a failed one adds nothing
                    // and records its code.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchases.forEach { p ->
                            if (p.purchaseState == Purchase.PurchaseState.PURCHASED) activePurchases.add(p)
                        }
                    } else {
                        responseCode = billingResult.responseCode
                    }
                    // The flag is set in the same locked block as the list update, so a deliverer
                    // that sees it also sees this query's purchases.
                    subsReady = true
                }
                // This is called outside the lock, because deliverActivePurchases takes the lock
                // itself.
                deliverActivePurchases()
            }

            // ── Query in-app purchases ──
            billingConnection.billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            ) { billingResult, purchases ->
                synchronized(lock) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchases.forEach { p ->
                            if (p.purchaseState == Purchase.PurchaseState.PURCHASED) activePurchases.add(p)
                        }
                    } else {
                        responseCode = billingResult.responseCode
                    }
                    // Whichever of the two callbacks sets its flag last triggers the delivery.
                    inAppReady = true
                }
                deliverActivePurchases()
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  PurchasesUpdatedListener
    // ═════════════════════════════════════════════════════════════════════════

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Timber.i("[Billing] onPurchasesUpdated: code=%d purchases=%d", billingResult.responseCode, purchases?.size ?: 0)
        val responseCode = billingResult.responseCode
        // Purchases are handled only when the code is OK or ITEM_ALREADY_OWNED and the list is
        // non-empty.
        if ((responseCode == BillingClient.BillingResponseCode.OK ||
                responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) &&
            !purchases.isNullOrEmpty()
        ) {
            // getAndSet(null) hands the stored callback to one result only. If no flow is waiting,
            // the purchases are still acknowledged or consumed, but no caller is notified. The
            // fourth value, hadPending, goes out as extra.
            handlePurchases(purchases) { success, code, _, hadPending ->
                pendingFlowCallback.getAndSet(null)?.invoke(success, code, hadPending)
            }
            return
        }
        // Every other outcome, including a success code without purchases, ends the flow here
        when (billingResult.responseCode) {
            // Cancellation goes only to the waiting caller and not to BillingEvents.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.i("[Billing] purchase cancelled by user")
                pendingFlowCallback.getAndSet(null)?.invoke(false, BillingClient.BillingResponseCode.USER_CANCELED, false)
            }
            else -> {
                Timber.e("[Billing] purchase flow error: code=%d msg=%s", billingResult.responseCode, billingResult.debugMessage)
                BillingEvents.onBillingError(
                    PurchaseError.PurchaseFailed(
                        billingResponseCode = billingResult.responseCode,
                        debugMessage = billingResult.debugMessage
                    )
                )
                // Clearing the callback here ends the wrapped call, and that call releases
                // flowInProgress, so a failed flow does not block the next launch.
                pendingFlowCallback.getAndSet(null)?.invoke(false, billingResult.responseCode, false)
            }
        }
    }

    companion object {
        /** Hands both purchase queries' results to [onResult] once both are done, only once (w2_2 kind 22, PurchaseQueryListener). */
        @JvmStatic
        fun deliverActivePurchases(lock: Any, manager: BillingManager, inAppDone: kotlin.jvm.internal.Ref.BooleanRef, subsDone: kotlin.jvm.internal.Ref.BooleanRef, delivered: AtomicBoolean, purchases: ArrayList<Purchase>, onResult: (Int, List<Purchase>) -> Unit, code: kotlin.jvm.internal.Ref.IntRef) {
            // Both done flags must be set and delivered must flip from false to true, all under
            // lock, before the list is copied. Otherwise the method returns without calling
            // onResult.
            val result = synchronized(lock) {
                if (!inAppDone.element || !subsDone.element || !delivered.compareAndSet(false, true)) return
                purchases.toList()
            }
            // onResult runs outside the lock with the stored code and the snapshot. For example,
            // with both flags true and two purchases collected, it receives code.element and those
            // two purchases, once.
            onResult(code.element, result)
        }
    }
}
