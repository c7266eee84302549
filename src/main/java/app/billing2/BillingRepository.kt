/*
 * Loads the store catalog, starts purchases and sorts owned purchases for the paywall layer, on
 * top of a product-query service and a purchase service. initBilling runs the in-app and
 * subscription queries side by side and gathers both results under one lock. Once both are in, it
 * emits a single Success and closes the flow, then saves prices and the merged catalog in the
 * background. launchPurchaseFlow wraps the caller's callback in launcher and purchase callbacks
 * and waits for the billing connection before starting.
 */
package app.billing2

import android.app.Activity
import android.content.Context

import com.google.gson.Gson
import com.calnotec.inapp.sdk.api.ConsumableProductInfo
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import paywall3.BillingEvents
import paywall3.ProductType2 as BillingProductType
import paywall3.OwnedProduct
import paywall3.PurchaseError
import paywall3.SubscriptionStatus2 as SubscriptionState

import app.billing.AppSettings
import app.billing.BillingQueries
import app.billing.BillingService
import app.billing.OwnedPurchaseInfo as OwnedPurchase

import app.premium.ProductIdsParam
import app.premium.ProductType2
import config.SubscriptionConfig
import tg.billing.BillingMapper

import repository.BillingApi
import app.config3.OwnershipStore as ProductTypeResolver
import app.resources.BelsaRen
import app.paywall.QueryState
import timber.log.Timber

internal class BillingRepository(
    internal val billingQuery: BillingQueries,
    internal val billingPurchase: BillingService,
    private val preferences: AppSettings,
    private val applicationScope: CoroutineScope,
    private val persistDispatcher: CoroutineDispatcher = Dispatchers.IO,
    internal val appContext: Context,
) : BillingApi {
    private val gson =
        Gson()

    /**
     * Each collection creates a new PurchaseQueryCoroutine bound to this repository and lets its
     * run drive the flow's producer scope.
     */
    override fun getPremiumStatus(): Flow<QueryState<Boolean>> = callbackFlow { PurchaseQueryCoroutine(this@BillingRepository).run(this) }

    override fun initBilling(
        params: ProductIdsParam,
    ): Flow<QueryState<List<SubscriptionInfo>>> = callbackFlow {
        trySend(QueryState.Loading())
        // Registered so the billing layer can query these ids again after a reconnect.
        SubscriptionConfig.register(params.subscriptionIds, params.inAppIds, BelsaRen.consumableProductIds)

        // The two query callbacks may fire on any thread, so combined and both done flags are read
        // and written only while holding lock.
        val combined = mutableListOf<SubscriptionInfo>()
        val lock = Any()
        var inAppDone = false
        var subsDone = false
        // Guarantees a single publish: if both callbacks reach the check after both flags are set,
        // getAndIncrement returns 0 to the first caller and 1 to the second, which then gets null
        // and returns.
        val published = AtomicInteger(0)

        fun tryPublishCatalog() {
            val toPublish = synchronized(lock) {
                // synchronized is inline, so this bare return leaves tryPublishCatalog itself
                // while one side is still pending.
                if (!inAppDone || !subsDone) return
                if (published.getAndIncrement() != 0) return@synchronized null
                combined.toList()
            } ?: return
            trySend(QueryState.Success(toPublish))
            val consumableCatalog = toPublish
                .filter { BelsaRen.consumableProductIds.contains(it.productId) }
                .map { ConsumableProductInfo(it.productId, it.title, it.formattedPrice, it.numericPrice, it.currencyCode) }
            if (consumableCatalog.isNotEmpty()) {
                BelsaRen.notifyConsumableCatalogLoaded(consumableCatalog)
            }
            // Ends the flow normally after its one Success, which lets awaitClose return.
            close(null)
            // Persist the catalog in the background; the channel is already closed.
            applicationScope.launch {
                try {
                    withContext(persistDispatcher) {
                        val existing = preferences.getSubscriptionInfoList()
                        // Stored entries are inserted first and fresh ones replace them by
                        // productId, keeping each key's first position: stored [A, B] plus new
                        // [B', C] gives [A, B', C].
                        val merged: LinkedHashMap<String, SubscriptionInfo> =
                            linkedMapOf<String, SubscriptionInfo>().apply {
                                existing.forEach { put(it.productId, it) }
                                toPublish.forEach { put(it.productId, it) }
                            }
                        val mergedList = merged.values.toList()
                        // Holds one price entry per fetched product plus the serialized list, so
                        // the capacity is size + 1.
                        val entries = LinkedHashMap<String, String>(toPublish.size + 1)
                        toPublish.forEach { entries[it.productId] = it.formattedPrice }
                        entries["subscription_info_list"] = gson.toJson(mergedList)
                        preferences.putStringEntries(entries)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "[initBilling] failed to persist catalog")
                }
            }
        }

        // An empty id list marks that side done without a query. If both lists are empty, the
        // second check publishes Success(emptyList()) and skips the consumable notice.
        if (params.inAppIds.isEmpty()) {
            synchronized(lock) { inAppDone = true }
            tryPublishCatalog()
        } else {
            billingQuery.queryInAppProducts(params.inAppIds) { products ->
                synchronized(lock) {
                    combined.addAll(products.map { BillingMapper.toSubscriptionInfoFromInApp(it) })
                    inAppDone = true
                }
                tryPublishCatalog()
            }
        }

        if (params.subscriptionIds.isEmpty()) {
            synchronized(lock) { subsDone = true }
            tryPublishCatalog()
        } else {
            billingQuery.querySubscriptionProducts(params.subscriptionIds) { products ->
                synchronized(lock) {
                    // Subscription products that the mapper turns into null are dropped from the
                    // catalog.
                    combined.addAll(products.mapNotNull { BillingMapper.toSubscriptionInfo(it) })
                    subsDone = true
                }
                tryPublishCatalog()
            }
        }

        // The empty block unregisters nothing; the producer just waits for close or cancellation.
        awaitClose {}
    }

    override fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        type: ProductType2,
        callback: (Boolean, Int) -> Unit,
    ) {
        Timber.d("[PurchaseFlow] launchPurchaseFlow: productId=%s type=%s", productId, type)
        // The launcher callback receives both the wrapped PurchaseCallback and the raw callback.
        val launcherCallback =
            PurchaseLauncherCallback(
                type,
                this,
                activity,
                PurchaseCallback(
                    type,
                    this,
                    productId,
                    callback,
                ),
                productId,
                callback,
            )

        billingPurchase.whenConnected(
            launcherCallback,
        )
    }

    // Sorts owned purchases into subscriptions, remove-ads and other in-app products.
    internal fun classifyOwnedProducts(owned: Map<String, OwnedPurchase>): List<OwnedProduct> {
        // A product counts as a subscription if the resolver reports "sub" or its id appears in
        // the cached subscription details.
        val subscriptionIds = billingQuery.getCachedSubscriptionProductDetails()
            .map { it.productId }
            .toSet()
        return owned.map { (productId, purchase) ->
            if (ProductTypeResolver.getProductBillingType(appContext, productId) != "sub" &&
                !subscriptionIds.contains(productId)
            ) {
                // Matches the substring case-insensitively, so "Pro_Remove_Ads" becomes RemoveAds.
                if (productId.contains("remove_ads", ignoreCase = true)) {
                    OwnedProduct.RemoveAds(productId, purchase.token)
                } else {
                    OwnedProduct.FeatureUnlock(productId, purchase.token)
                }
            } else {
                // Owned subscriptions are always reported Active, and the auto-renew flag goes
                // both into the state and into the product.
                OwnedProduct.Subscription(
                    productId,
                    purchase.token,
                    SubscriptionState.Active(productId, purchase.isAutoRenewing),
                    purchase.isAutoRenewing,
                )
            }
        }
    }

    companion object {
        /**
         * Logs the missing product, raises ProductNotFound through BillingEvents, and reports
         * failure to the caller as (false, 0).
         */
        fun rejectUnknownProduct(
            productId: String,
            productType: BillingProductType,
            callback: (Boolean, Int) -> Unit,
        ) {
            Timber.w(
                "[PurchaseFlow] productId=%s not returned by Play (type=%s)",
                productId,
                productType,
            )
            BillingEvents.onBillingError(PurchaseError.ProductNotFound(productId, productType))
            callback(false, 0)
        }
    }
}
