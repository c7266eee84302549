package com.calnotec.inapp.sdk.domain.usecase

import android.app.Activity
import app.premium.ProductType
import repository.BillingApi

class PurchaseLauncher(
    private val subscriptionRepository: BillingApi
) : LaunchPurchaseFlowUseCase {
    override fun launch(
        activity: Activity,
        productId: String,
        type: ProductType,
        callback: (Boolean, String?) -> Unit
    ) {
        // When and on which thread the callback runs is up to the billing repository; a failed
        // flow reports the billing response code as its error text.
        subscriptionRepository.launchPurchaseFlow(activity, productId, type) { purchased, responseCode ->
            callback(purchased, if (purchased) null else "billing response $responseCode")
        }
    }
}
