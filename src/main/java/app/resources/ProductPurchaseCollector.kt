package app.resources

import app.paywall.QueryState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Stores in [result] whether a successful query lists a subscription with [productId]. */
class ProductPurchaseCollector(
    private val result: Ref.ObjectRef<Boolean?>,
    private val productId: String,
) : FlowCollector<QueryState> {

    /**
     * Non-success states leave result unchanged; every later success overwrites it.
     */
    override suspend fun emit(p1: QueryState) {
        if (p1 !is QueryState.Success) return
        // False when the success data is empty or has no matching productId.
        result.element = p1.data.any { it.productId == productId }
    }
}
