/*
 * Maps an integer index to a dependency or value. Most come from the Koin container returned by
 * SdkKoin; the rest come from singletons such as FirebaseRemoteConfig, RevenueCat Purchases and
 * SplashAdCarryover. Nothing is cached between calls, so indexes 21 and 23 build a new
 * ManagerClient or CoroutineScope on every invoke.
 */
package app.paywall4

import app.billing2.BillingRepository
import app.paywall2.RevenueCatManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calnotec.inapp.sdk.domain.usecase.LaunchPurchaseFlowUseCase as PurchaseUseCase
import com.revenuecat.purchases.Purchases
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import app.resources.BelsaRen as InAppSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import paywall3.defaultSdkPaywallFeatures
import repository.ConfigRepository as PaywallRepository
import remoteconfig.RemoteConfigManager as ManagerClient
import app.belsaren.wiring.KoinViewModelFactory as KoinResolver
import app.paywall3.KoinLocator as SdkKoin

class DependencyFactory(val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Indexes without a branch, for example 11, 12 or 14 to 18, fall to else and return
        // System.currentTimeMillis() as a Long.
        return when (index) {
            0 -> KoinResolver(SdkKoin.getKoin())
            1 -> KoinResolver(SdkKoin.getKoin())
            2 -> KoinResolver(SdkKoin.getKoin())
            3 -> KoinResolver(SdkKoin.getKoin())
            4 -> KoinResolver(SdkKoin.getKoin())
            5 -> Unit
            6 -> SdkKoin.getKoin().get<PaywallRepository>()
            7 -> SdkKoin.getKoin().get<BillingRepository>()
            8 -> SdkKoin.getKoin().get<PurchaseUseCase>()
            9 -> SplashAdCarryover.loadedSplashKey()
            10 -> SplashAdCarryover.hasPending()
            13 -> defaultSdkPaywallFeatures().map { it.iconRes }
            19 -> Unit
            20 -> FirebaseRemoteConfig.getInstance()
            21 -> ManagerClient()
            22 -> Unit
            // SupervisorJob keeps one failed child from cancelling the other coroutines in this
            // scope, and work runs on the Default dispatcher.
            23 -> CoroutineScope(SupervisorJob() + Dispatchers.Default)
            24 -> InAppSdk.getInstanceOrNull()?.configRepository?.getExitPopupConfig()
            25 -> InAppSdk.getInstanceOrNull()?.configRepository?.getExitPopupConfig()
            // Throws IllegalStateException instead of reading Purchases.sharedInstance before
            // RevenueCatManager reports that it is initialized.
            26 -> {
                if (!RevenueCatManager.initialized) {
                    throw IllegalStateException("RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first.")
                }
                Purchases.sharedInstance
            }
            27 -> RevenueCatManager.initialized
            else -> System.currentTimeMillis()
        }
    }
}
