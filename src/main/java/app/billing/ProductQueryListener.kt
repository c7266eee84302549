/*
 * Handles a product-details query result for one product type, chosen by productType: 0 fills the
 * owner's subscriptionDetails cache and logs every offer's pricing phases, and any other value
 * fills inAppDetails. In both branches unfetched products are logged, a non-zero code is reported
 * as a connection error, the cache is replaced by the returned list, and onResult gets that same
 * list.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import paywall3.BillingEvents as BenefitsCarousel
import paywall3.PurchaseError
import timber.log.Timber

internal class ProductQueryListener(
	private val owner: BillingManager,
	private val onResult: (List<ProductDetails>) -> Unit,
	private val productType: Int
) : ProductDetailsResponseListener {

	override fun onProductDetailsResponse(result: BillingResult, queryResult: QueryProductDetailsResult) {
		when (productType) {
			0 -> {
				val details = owner.subscriptionDetails
				val productDetailsList = queryResult.productDetailsList
				queryResult.unfetchedProductList.forEach { unfetched -> Timber.i("[Billing] querySubscriptionProducts unfetched: id=%s status=%d", unfetched.productId, unfetched.statusCode) }
				Timber.d(
					"[Billing] querySubscriptionProducts result: code=%d count=%d",
					result.responseCode,
					productDetailsList.size
				)
				// Response code 0 is the library's OK code; any other code is reported but does
				// not stop the cache update below.
				if (result.responseCode != 0) {
					BenefitsCarousel.onBillingError(
						PurchaseError.ConnectionFailed(
							attempt = 0,
							billingResponseCode = result.responseCode,
							debugMessage = result.debugMessage
						)
					)
				}
				// A product with no subscription offers is treated as an empty list, so it logs
				// zero offers.
				productDetailsList.forEach { product ->
					val list = product.subscriptionOfferDetails ?: emptyList()
					Timber.d("[Billing] product=%s offers=%d", product.productId, list.size)
					list.forEachIndexed { i, offer ->
						offer.pricingPhases.pricingPhaseList.forEachIndexed { j, price ->
							Timber.d(
								"[Billing]   offer[%d] phase[%d] price=%s period=%s cycles=%d",
								i,
								j,
								price.formattedPrice,
								price.billingPeriod,
								price.billingCycleCount
							)
						}
					}
				}
				// Cleared then refilled, so the cache holds exactly this response's list, even an
				// empty one from a failed query.
				details.clear()
				details.addAll(productDetailsList)
				// onResult runs only after the cache is updated, so it can read the owner's cache.
				onResult(productDetailsList)
			}

			else -> {
				val details = owner.inAppDetails
				val productDetailsList = queryResult.productDetailsList
				queryResult.unfetchedProductList.forEach { unfetched ->
					Timber.i("[Billing] queryInAppProducts unfetched: id=%s status=%d", unfetched.productId, unfetched.statusCode)
				}
				Timber.d(
					"[Billing] queryInAppProducts result: code=%d count=%d ids=%s",
					result.responseCode,
					productDetailsList.size,
					productDetailsList.map { it.productId },
				)
				if (result.responseCode != 0) {
					BenefitsCarousel.onBillingError(
						PurchaseError.ConnectionFailed(
							attempt = 0,
							billingResponseCode = result.responseCode,
							debugMessage = result.debugMessage
						)
					)
				}
				details.clear()
				details.addAll(productDetailsList)
				onResult(productDetailsList)
			}
		}
	}
}
