/*
 * Initializes the Mobile Ads SDK, then on the main thread sets the success flag, runs the optional
 * callback, notifies AdsManagerX and loads queued ads.
 */
package com.hm.admanagerx

import android.app.Application
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdsManagerXInit(
    private val application: Application,
    private val onAdsSdkInitializeComplete: (() -> Unit)?
) {
    fun run() {
        MobileAds.initialize(application) {
            CoroutineScope(Dispatchers.Main).launch {
                // Set first, so the callback and queued loads already see initialization as
                // successful.
                AdsManagerX.isAppLevelAdsInitializationSuccess = true
                onAdsSdkInitializeComplete?.invoke()
                AdsManagerX.notifyAdsSdkInitialized()
                loadAdsInQueueAfterInit()
            }
        }
    }
}
