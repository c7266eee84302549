/*
 * Supplies a second index-selected table of Koin definitions: invoke either builds an object from
 * scope lookups or returns what another binding already yields. Its branches cover the billing
 * repository and manager bindings, two banner view models, context-backed storage, and a group of
 * objects that share the SessionManager, RemoteClient and HttpClientFactory lookups. Branches 2
 * and 9 read the CoroutineScope qualified by AppScopes.getApplicationScopeQualifier(), so that
 * scope must be registered before they resolve.
 */
package app.belsaren.wiring

import cache.CacheDatabase
import frequency.FrequencyLimiter as CacheRepository
import com.calnotec.inapp.sdk.domain.usecase.ShouldShowPaywallUseCase as AppContextUseCase
import com.calnotec.inapp.sdk.domain.usecase.ProductDetailsLookup as BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.GetRemoveAdBannerUseCase as BannerPriceResolverImpl
import com.calnotec.inapp.sdk.domain.usecase.PremiumStatusUseCase as BillingQueryUseCase
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier as PaywallRouteResolver
import com.calnotec.inapp.sdk.domain.usecase.PlanIdsResolver
import com.calnotec.inapp.sdk.domain.usecase.PlanIdsResolver as PlanIdsResolverImpl
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as PremiumStatusUseCase
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver as PurchaseFlowUseCase
import com.calnotec.inapp.sdk.domain.usecase.PurchaseLauncher
import app.premium.SubscriptionConfig
import app.billing2.BillingRepository as BillingRepositoryImpl
import app.billing2.RemoteConfigRepository as ConfigRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import app.billing.AppSettings
import app.billing.BillingManager
import app.billing.BillingQueries
import app.billing.BillingService
import app.billing.PrefsStore
import premium.RevenueCatManager as Logger
import app.paywall3.PaywallLaunchers as ResponseMapper
import app.paywall.config.RoutingConfigStore as HttpClientFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.paywall.FrequencyChecker as PlanPriceProvider
import offerings.OfferingLoader as RemoteClient
import repository.ConfigRepository
import paywall3.InAppManager as SubscriptionManager
import customercenter.CustomerCenterLauncher as SessionDefaults
import premium.PaywallAnalytics as SessionManager
import status.AppStatusObserver as SessionObserver
import premium.RevenueCatManager as SessionSource
import premium.CoinWalletConfig as SessionTimer
import status.CoinWallet as TimerHolder
import premium.CoinWalletConfig as TimerSource
import paywall.PaywallRouting as SyncReader
import app.paywall2.PaywallPresenter2 as SyncWorker
import app.paywall.state.ProCardTimerUseCase as EventTracker
import app.banner.PaywallPricingViewModel
import app.banner.RemoveAdBannerViewModel

/** Koin definitions, selected by [index]. */
internal class IndexedFunction(private val index: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * The parameters holder is never read, and any index above 27 or below 0 builds an
     * HttpClientFactory through else.
     */
    override fun invoke(scopeHolder: Scope, allocation: ParametersHolder): Any {
        return when (index) {
            // Index 1 re-exposes the object this branch builds.
            0 -> BannerPriceResolverImpl(
                scopeHolder.get<ConfigRepository>(),
                scopeHolder.get<PlanPriceProvider>()
            )
            1 -> scopeHolder.get<BannerPriceResolverImpl>()
            // The last argument is the application-qualified scope, so coroutines launched there
            // follow that scope's lifetime rather than one this object owns.
            2 -> SubscriptionManager(
                scopeHolder.get<SubscriptionConfig>(),
                scopeHolder.get<PremiumStatusUseCase>(),
                scopeHolder.get<BillingQueryUseCase>(),
                scopeHolder.get<PurchaseLauncher>(),
                scopeHolder.get<CoroutineScope>(AppScopes.getApplicationScopeQualifier())
            )
            // The same BillingManager instance, bound to each interface it implements
            3 -> scopeHolder.get<BillingManager>()
            // Indexes 3, 4 and 5 are identical, and the type each one exposes is set by the module
            // that registers it, because invoke returns Any.
            4 -> scopeHolder.get<BillingManager>()
            5 -> scopeHolder.get<BillingManager>()
            // Index 7 re-exposes the PrefsStore built here.
            6 -> PrefsStore(scopeHolder.androidContext())
            7 -> scopeHolder.get<PrefsStore>()
            8 -> scopeHolder.get<PlanIdsResolverImpl>()
            // Four lookups are passed by position and the Android context by name as appContext.
            // This is one of the two branches that depend on the application-qualified
            // CoroutineScope.
            9 -> BillingRepositoryImpl(
                scopeHolder.get<BillingQueries>(),
                scopeHolder.get<BillingService>(),
                scopeHolder.get<AppSettings>(),
                scopeHolder.get<CoroutineScope>(AppScopes.getApplicationScopeQualifier()),
                appContext = scopeHolder.androidContext()
            )
            10 -> scopeHolder.get<BillingRepositoryImpl>()
            // Depends on whichever binding supplies AppSettings.
            11 -> ConfigRepositoryImpl(scopeHolder.get<AppSettings>())
            // Indexes 12 and 14 build view models purely from lookups, so they need every listed
            // type to be registered.
            12 -> PaywallPricingViewModel(
                scopeHolder.get<PlanIdsResolver>(),
                scopeHolder.get<PurchaseFlowUseCase>()
            )
            13 -> AppContextUseCase(scopeHolder.androidContext())
            14 -> RemoveAdBannerViewModel(
                scopeHolder.get<BannerPriceResolver>(),
                scopeHolder.get<PremiumStatusUseCase>(),
                scopeHolder.get<PlanPriceProvider>(),
                scopeHolder.get<PaywallRouteResolver>()
            )
            // Indexes 15, 18, 20, 21, 22 and 26 take no dependencies at all.
            15 -> EventTracker()
            // Indexes 16 and 17 need only the Android context.
            16 -> CacheDatabase(scopeHolder.androidContext())
            17 -> CacheRepository(scopeHolder.androidContext())
            18 -> RemoteClient()
            // Needs the SessionManager that index 25 builds.
            19 -> SessionObserver(scopeHolder.get<SessionManager>())
            20 -> SessionDefaults()
            21 -> Logger()
            22 -> ResponseMapper()
            // Reads HttpClientFactory, RemoteClient and SessionManager, which this table builds at
            // else, 18 and 25. Whether index 24 shares the same instances depends on how those
            // bindings are scoped.
            23 -> SyncReader(
                scopeHolder.get<HttpClientFactory>(),
                scopeHolder.get<RemoteClient>(),
                scopeHolder.get<SessionManager>()
            )
            // Also takes ResponseMapper from index 22 and CacheRepository from index 17. The
            // DependencyFactory is constructed directly rather than looked up, so each invoke gets
            // a fresh one.
            24 -> SyncWorker(
                scopeHolder.get<HttpClientFactory>(),
                scopeHolder.get<RemoteClient>(),
                scopeHolder.get<ResponseMapper>(),
                scopeHolder.get<SessionManager>(),
                scopeHolder.get<CacheRepository>(),
                app.paywall4.DependencyFactory(27)
            )
            // SessionSource and Logger alias the same imported class, so this lookup receives
            // whatever is bound for the class that index 21 builds.
            25 -> SessionManager(scopeHolder.get<SessionSource>())
            26 -> SessionTimer()
            // TimerSource and SessionTimer alias the same imported class, so this lookup receives
            // the binding for index 26's type.
            27 -> TimerHolder(scopeHolder.get<TimerSource>())
            else -> HttpClientFactory()
        }
    }
}
