package com.calnotec.inapp.sdk.domain.usecase

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.calnotec.inapp.sdk.domain.entity.InAppError
import app.premium.ProductType
import repository.BillingApi

class PurchaseLauncher(
    private val subscriptionRepository: BillingApi
) : LaunchPurchaseUseCase {
    override fun launch(
        activity: Activity,
        productId: String,
        type: ProductType,
        callback: (Result<List<Purchase>>, InAppError?) -> Unit
    ) {
        // The callback is passed on unchanged; when and on which thread it runs is up to the
        // billing repository.
        subscriptionRepository.launchPurchaseFlow(activity, productId, type, callback)
    }
}
