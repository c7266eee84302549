/*
 * Collects the repository's product flow into a ProductCollector given the mode and callback.
 */
package app.dashboard.pricing

import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails

suspend fun BillingManager.collectProducts(onProducts: (List<ProductDetails>) -> Unit, mode: Int) {
    repository.products.collect(ProductCollector(mode, onProducts))
}
