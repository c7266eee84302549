/*
 * Collects loaded product details into a shared result list and then asks
 * InitBillingJob.tryPublishCatalog whether the catalog can be published. The kind value picks the
 * mapping. With 0, every product goes through the in-app mapper and is kept. With any other value,
 * toSubscriptionInfo is used and null results are dropped. Both branches set subsDone while
 * holding lock, then make the publish attempt after releasing it.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import flow.ProductFlowCollector
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicInteger
import tg.billing.BillingMapper

class PurchaseCollector(
    private val lock: Any,
    private val subsDone: Ref.BooleanRef,
    private val results: ArrayList<SubscriptionInfo>,
    private val scope: ProductFlowCollector,
    private val manager: BillingRepository,
    private val inAppDone: Ref.BooleanRef,
    private val pendingCount: AtomicInteger,
    private val kind: Int,
) : (List<ProductDetails>) -> Unit {
    override fun invoke(products: List<ProductDetails>) {
        when (kind) {
            0 -> {
                // Appending and setting the flag inside one lock keeps other holders of the same
                // lock from seeing the list half-filled.
                synchronized(lock) {
                    for (product in products) {
                        results.add(BillingMapper.toSubscriptionInfoFromInApp(product))
                    }
                    subsDone.element = true
                }
                InitBillingJob.tryPublishCatalog(lock, scope, manager, subsDone, inAppDone, pendingCount, results)
            }
            else -> {
                synchronized(lock) {
                    for (product in products) {
                        // Products the mapper returns null for are skipped, so results can grow by
                        // fewer than products.size.
                        BillingMapper.toSubscriptionInfo(product)?.let { results.add(it) }
                    }
                    subsDone.element = true
                }
                // This branch passes the two flags in the opposite order to the kind 0 branch.
                InitBillingJob.tryPublishCatalog(lock, scope, manager, inAppDone, subsDone, pendingCount, results)
            }
        }
    }
}
