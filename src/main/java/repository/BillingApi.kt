/*
 * Declares the billing calls the SDK's use cases make, with query results streamed as Flows.
 */
package repository

import android.app.Activity
import app.paywall.QueryState
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.premium.ProductType2
import kotlinx.coroutines.flow.Flow

/** The billing repository the SDK's use cases call (implemented by app.billing2.BillingRepository). */
interface BillingApi {
    /** Whether an active purchase grants premium, as a stream of query states. */
    fun getPremiumStatus(): Flow<*>

    /** Connects billing and queries the products in [params]; emits query states, then the catalog. */
    fun initBilling(params: ProductIdsParam): Flow<QueryState<List<SubscriptionInfo>>>

    /**
     * Unlike the two queries above, this reports its result through the callback, with a Boolean
     * and an Int, rather than through a Flow.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String, type: ProductType2, callback: (Boolean, Int) -> Unit)
}
