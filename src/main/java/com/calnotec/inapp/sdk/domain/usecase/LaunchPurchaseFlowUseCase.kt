/*
 * Callers pass the activity that the store's purchase screen opens from, and the outcome arrives
 * only through callback.
 */
package com.calnotec.inapp.sdk.domain.usecase

import android.app.Activity
import app.premium.ProductType2

/** Starts the store's purchase flow for one product; [callback] gets success and an error text. */
interface LaunchPurchaseFlowUseCase {
    fun launch(activity: Activity, productId: String, type: ProductType2, callback: (Boolean, String?) -> Unit)
}
