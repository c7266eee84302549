package app.injection

import app.belsaren.wiring.IndexedFunction
import app.paywall.config.RoutingConfigStore
import app.paywall2.PaywallPresenter2
import app.paywall3.PaywallLaunchers
import cache.CacheDatabase
import customercenter.CustomerCenterLauncher
import frequency.FrequencyLimiter
import offerings.OfferingLoader
import paywall.PaywallRouting
import premium.CoinWalletConfig
import premium.PaywallAnalytics
import premium.RevenueCatManager
import revenuecat.RevenueCatBridge
import status.AppStatusObserver
import status.CoinWallet

/**
 * The RevenueCat container's base module (kotlin.jvm.internal.g0_2's default kind, the premium
 * module's root-scope singletons), on Koin 4's public DSL: each singleton is built by its
 * IndexedFunction slot, the captured identity bridge is handed out as itself.
 */
internal fun sdkModule(identity: RevenueCatBridge): ModuleSource = { premiumModule ->
    premiumModule.single<CustomerCenterLauncher> { IndexedFunction(20)(this, it) as CustomerCenterLauncher }
    premiumModule.single<PaywallAnalytics> { IndexedFunction(25)(this, it) as PaywallAnalytics }
    premiumModule.single<CoinWalletConfig> { IndexedFunction(26)(this, it) as CoinWalletConfig }
    premiumModule.single<CoinWallet> { IndexedFunction(27)(this, it) as CoinWallet }
    premiumModule.single<RoutingConfigStore> { IndexedFunction(28)(this, it) as RoutingConfigStore }
    premiumModule.single<CacheDatabase> { IndexedFunction(16)(this, it) as CacheDatabase }
    premiumModule.single<FrequencyLimiter> { IndexedFunction(17)(this, it) as FrequencyLimiter }
    premiumModule.single<OfferingLoader> { IndexedFunction(18)(this, it) as OfferingLoader }
    premiumModule.single<AppStatusObserver> { IndexedFunction(19)(this, it) as AppStatusObserver }
    // Unlike the other entries, this one hands out the captured value itself.
    premiumModule.single<RevenueCatBridge> { identity }
    premiumModule.single<RevenueCatManager> { IndexedFunction(21)(this, it) as RevenueCatManager }
    premiumModule.single<PaywallLaunchers> { IndexedFunction(22)(this, it) as PaywallLaunchers }
    premiumModule.single<PaywallRouting> { IndexedFunction(23)(this, it) as PaywallRouting }
    premiumModule.single<PaywallPresenter2> { IndexedFunction(24)(this, it) as PaywallPresenter2 }
}
