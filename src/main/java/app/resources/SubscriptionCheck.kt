/*
 * Collects the product-ids flow from the Koin use case and reports whether a successful query
 * listed productId. Each success overwrites the answer, and null means no success was emitted.
 */
package app.resources

import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.domain.usecase.SuspendActionAlias
import kotlin.jvm.internal.Ref
import app.paywall3.KoinLocator as KoinHolder

internal suspend fun SubscriptionCheck(
    productId: String,
    repository: ProductIdsParam,
): Boolean? {
    val checkResult = Ref.ObjectRef<Boolean?>()
    val purchaseFlow = KoinHolder.getKoin().get<SuspendActionAlias>().invoke(repository)
    purchaseFlow.collect(ProductPurchaseCollector(checkResult, productId))
    return checkResult.element
}
