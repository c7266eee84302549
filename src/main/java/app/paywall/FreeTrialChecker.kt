/*
 * Reports whether a subscription started with a free trial, using either cached product info
 * looked up by token or a flag the caller supplies; other product types give false.
 */
package app.paywall

import paywall3.ProductType2

object FreeTrialChecker {

    fun startedWithFreeTrial(
        purchaseToken: String?,
        productType: ProductType2,
    ): Boolean {
        if (purchaseToken.isNullOrBlank()) return false

        // Only subscriptions can have free trials
        if (productType != ProductType2.SUBSCRIPTION) return false

        val info = ProductInfoRegistry.findInfo(purchaseToken)

        // A token not found in the cache gives false.
        return info?.hasFreeTrial == true
    }

    fun startedWithFreeTrial(
        productType: ProductType2,
        isTrial: Boolean?,
    ): Boolean {
        if (productType != ProductType2.SUBSCRIPTION) return false

        return isTrial == true
    }
}
