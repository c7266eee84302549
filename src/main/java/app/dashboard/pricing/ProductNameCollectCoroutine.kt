/*
 * Collects the repository's product flow into a ProductNameCollector given the product id, this
 * manager, both callbacks and the mode.
 */
package app.dashboard.pricing

import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails

suspend fun BillingManager.collectProductName(
    productId: String,
    onProductFound: (ProductDetails) -> Unit,
    onProductMissing: () -> Unit,
    mode: Int
) {
    repository.products.collect(ProductNameCollector(productId, this, onProductFound, onProductMissing, mode))
}
