/*
 * Builds the objects behind a set of Koin definitions. A single IndexedLambda class holds a
 * numeric factoryId, and each time it is invoked with a scope and parameters it constructs the
 * instance for that id. Network services come from Retrofit over OkHttp, and Firebase objects come
 * from their getInstance calls. CamsDb and its DAOs come from the Android context, while view
 * models, repositories and billing use cases are assembled from dependencies resolved out of the
 * same scope. Most branches pull their inputs with scope.get, so an object can only be built once
 * every type it asks for is registered in that Koin graph.
 */
package di.modules

import app.paywall.FrequencyChecker

import androidx.lifecycle.SavedStateHandle

import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.ReviewManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.calnotec.inapp.sdk.domain.usecase.DefaultBannerPriceResolver as BannerPriceResolver2
import com.calnotec.inapp.sdk.domain.usecase.LaunchPurchaseFlowUseCase as PaywallLauncher
import com.calnotec.inapp.sdk.domain.usecase.ProductLookup
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import com.calnotec.inapp.sdk.domain.usecase.FloatingTimerConfigUseCase
import com.calnotec.inapp.sdk.domain.usecase.FloatingPlanUseCase
import com.calnotec.inapp.sdk.domain.usecase.ValidateFloatingPlanUseCase as FloatingPlanValidator
import com.calnotec.inapp.sdk.domain.usecase.CachedSubscriptionsHandler
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.BannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.DefaultBannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import com.calnotec.inapp.sdk.domain.usecase.ReadableSuspendHandler
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias

import app.coroutines.CollectionUtils

import app.paywall.state.PaywallPresenter

import kotlinx.coroutines.CoroutineDispatcher as CacheReadDispatcher

import app.ui.AdsManager

import java.util.concurrent.TimeUnit

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import app.data.viewmodel.DataStatusViewModel
import app.data.viewmodel.CamFavoritesViewModel
import app.data.viewmodel.CountriesViewModel
import app.data.viewmodel.MainViewModel
import app.data.viewmodel.SettingsViewModel
import app.data.viewmodel.FlagViewModel
import app.data.viewmodel.StreetViewViewModel
import app.data.viewmodel.NearbyPlacesRepository

import kotlin.jvm.functions.Function2 as SuspendFunction2

import app.banner.BillingViewModel
import app.banner.ProCardBannerViewModel

import app.belsaren.wiring.IapModules

import api.PreferenceStore
import xk.PlacesApiService as MapboxApi

import app.cam.storage.LocationDao
import app.cam.storage.ParkingDao

import app.banner.DiscountBannerViewModel
import app.banner.ExitPopupViewModel
import app.banner.FloatingTimerViewModel

import app.paywall.ConfigRepo
import app.paywall.BrilaVioPriceResolver

import app.premium.SubscriptionConfig

import repository.ConfigRepository

import org.koin.core.scope.Scope as ScopeHolder
import org.koin.core.scope.get

import org.koin.core.parameter.ParametersHolder

/**
 * Each instance is tied to one branch by factoryId. Ids 0 to 28 select their own case, and any
 * other value, negative ones included, falls through to the else branch that builds the exit popup
 * view model. It implements the two-argument function type, so callers pass the scope first and
 * the parameters second.
 */
class IndexedLambda(val factoryId: Int) : SuspendFunction2<Any?, Any?, Any?> {
    override fun invoke(scopeObject: Any?, paramsObject: Any?): Any? {
        val id: Int = this.factoryId
        // Both casts throw ClassCastException if the arguments are not a Koin Scope and a
        // ParametersHolder, before any branch runs.
        val scope = scopeObject as ScopeHolder
        val params = paramsObject as ParametersHolder
        when (id) {
            0 -> {
                // Builds a Retrofit service rooted at the mapbox base URL. The client waits up to
                // 120 seconds to connect and up to 120 seconds per read, and Gson converts the
                // bodies.
                val builder = Retrofit.Builder().baseUrl(network.ApiBaseUrls.mapbox)
                val httpClientBuilder = OkHttpClient.Builder()
                val timeUnit = TimeUnit.SECONDS
                val okHttpClient = httpClientBuilder.connectTimeout(120, timeUnit)
                    .readTimeout(120, timeUnit)
                    .build()
                // Retrofit generates the implementation of the MapboxApi interface from the built
                // Retrofit instance. Nothing here caches it, so each call of this branch produces
                // a new client and service.
                return builder.client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                        .create(MapboxApi::class.java) as MapboxApi
            }
            1 -> {
                // Same client setup as case 0, but it targets the feedbackForm base URL and
                // produces the PreferenceStore interface. Each branch builds its own OkHttpClient
                // rather than sharing one.
                val builder = Retrofit.Builder().baseUrl(network.ApiBaseUrls.feedbackForm)
                val httpClientBuilder = OkHttpClient.Builder()
                val timeUnit = TimeUnit.SECONDS
                val okHttpClient = httpClientBuilder.connectTimeout(120, timeUnit)
                    .readTimeout(120, timeUnit)
                    .build()
                return builder.client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                        .create(PreferenceStore::class.java) as PreferenceStore
            }
            2 -> {
                // Returns the app-wide FirebaseRemoteConfig instance after asking it to fetch no
                // more often than once every 3600 seconds, which is one hour.
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
                // The Task returned here is not awaited, so the instance goes back to the caller
                // at once and the new fetch interval may not be in effect on its first use.
                firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
                return firebaseRemoteConfig
            }
            3 -> {
                // Dependencies are resolved from the same scope one after another. If any of them
                // has no definition, Koin throws before the view model is constructed.
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                val locationDao = scope.get<LocationDao>() as LocationDao
                val adsManager = scope.get<AdsManager>() as AdsManager
                val countryRepository = scope.get<CountryRepository>() as CountryRepository
                val preferenceStore = scope.get<PreferenceStore>() as PreferenceStore
                return StreetViewViewModel(remoteConfigRepository, locationDao, adsManager, countryRepository, preferenceStore)
            }
            4 -> {
                val companion = CamsDb.Companion
                // The database is opened with the Android context obtained from the scope through
                // CollectionUtils.androidContext.
                return companion.getDatabase(CollectionUtils.androidContext(scope))
            }
            5 -> {
                return FirebaseAnalytics.getInstance(CollectionUtils.androidContext(scope))
            }
            6 -> {
                // Cases 6 to 8 read their DAOs off whatever CamsDb the scope returns, so each of
                // them needs a CamsDb definition to be registered.
                return (scope.get<CamsDb>() as CamsDb).getCamDao()
            }
            7 -> {
                return (scope.get<CamsDb>() as CamsDb).getRouteDao()
            }
            8 -> {
                return (scope.get<CamsDb>() as CamsDb).getPlaceDao()
            }
            9 -> {
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                return FlagViewModel(remoteConfigRepository)
            }
            10 -> {
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                val countryRepository = scope.get<CountryRepository>() as CountryRepository
                // SettingsViewModel is built with no arguments and only receives the remote config
                // repository through its viewStore property afterwards. Code that runs during its
                // construction cannot see that repository.
                val settingsViewModel = SettingsViewModel()
                settingsViewModel.viewStore = remoteConfigRepository
                SavedStateHandle()
                SavedStateHandle()
                return settingsViewModel
            }
            11 -> {
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                val countryRepository = scope.get<CountryRepository>() as CountryRepository
                // The argument order differs from the resolution order: the country repository is
                // passed first, then the remote config repository.
                return CamFavoritesViewModel(countryRepository, remoteConfigRepository)
            }
            12 -> {
                val parkingDao = scope.get<ParkingDao>() as ParkingDao
                val locationDao = scope.get<LocationDao>() as LocationDao
                val directionsClient = scope.get<DirectionsClient>() as DirectionsClient
                val adsManager = scope.get<AdsManager>() as AdsManager
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                // MainViewModel shares the LocationDao, AdsManager and RemoteConfigRepository
                // types with StreetViewViewModel in case 3. Both therefore get whatever instances
                // the scope hands out for those types.
                return MainViewModel(parkingDao, locationDao, directionsClient, adsManager, remoteConfigRepository)
            }
            13 -> {
                val placesApi = scope.get<PlacesApi>() as PlacesApi
                val directionsClient = scope.get<DirectionsClient>() as DirectionsClient
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                // Unlike the view model branches, this builds a repository from the places API,
                // the directions client and remote config.
                return NearbyPlacesRepository(placesApi, directionsClient, remoteConfigRepository)
            }
            14 -> {
                val countryRepository = scope.get<CountryRepository>() as CountryRepository
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                return CountriesViewModel(countryRepository, remoteConfigRepository)
            }
            15 -> {
                val reviewManager = scope.get<ReviewManager>() as ReviewManager
                val remoteConfigRepository = scope.get<RemoteConfigRepository>() as RemoteConfigRepository
                return DataStatusViewModel(reviewManager, remoteConfigRepository)
            }
            16 -> {
                val resources = CollectionUtils.androidContext(scope).getResources()
                // The price resolver receives the Resources of the scope's Android context, not
                // the context itself.
                return BannerPriceResolver2(resources)
            }
            17 -> {
                // Binds the BannerPriceResolver interface to whatever the scope returns for the
                // concrete DefaultBannerPriceResolver type. If that type is registered as a
                // single, both types yield the same object.
                return scope.get<BannerPriceResolver2>() as BannerPriceResolver
            }
            18 -> {
                val bannerPriceResolver = scope.get<BannerPriceResolver>() as BannerPriceResolver
                // Depends on the BannerPriceResolver interface rather than the concrete class, so
                // any implementation the scope supplies for that type is used.
                return DefaultBannerDisplayResolver(bannerPriceResolver)
            }
            19 -> {
                // Same pattern as case 17, exposing the concrete display resolver under its
                // BannerDisplayResolver interface.
                return scope.get<DefaultBannerDisplayResolver>() as BannerDisplayResolver
            }
            20 -> {
                val paywallPresenter = scope.get<PaywallPresenter>() as PaywallPresenter
                val suspendActionAlias = scope.get<SuspendActionAlias>() as SuspendActionAlias
                val frequencyChecker = scope.get<FrequencyChecker>() as FrequencyChecker
                val flagSupplier = scope.get<FlagSupplier>() as FlagSupplier
                // ProCardBannerViewModel and DiscountBannerViewModel take the same presenter,
                // billing init use case, frequency checker and flag supplier. The discount banner
                // additionally needs the display resolver and the string pair use case.
                return ProCardBannerViewModel(paywallPresenter, suspendActionAlias, frequencyChecker, flagSupplier)
            }
            21 -> {
                val subscriptionConfig = scope.get<SubscriptionConfig>() as SubscriptionConfig
                val suspendActionAlias = scope.get<SuspendActionAlias>() as SuspendActionAlias
                val readableSuspendHandler = scope.get<ReadableSuspendHandler>() as ReadableSuspendHandler
                val cachedSubscriptionsHandler = scope.get<CachedSubscriptionsHandler>() as CachedSubscriptionsHandler
                val paywallLauncher = scope.get<PaywallLauncher>() as PaywallLauncher
                // The dispatcher is looked up with IapModules.cacheReadDispatcherQualifier. A
                // qualified lookup only matches a definition registered under that same qualifier,
                // not an unqualified CoroutineDispatcher.
                val cacheReadDispatcher = scope.get<CacheReadDispatcher>(IapModules.cacheReadDispatcherQualifier) as CacheReadDispatcher
                return BillingViewModel(subscriptionConfig, suspendActionAlias, readableSuspendHandler, cachedSubscriptionsHandler, paywallLauncher, cacheReadDispatcher)
            }
            22 -> {
                val paywallPresenter = scope.get<PaywallPresenter>() as PaywallPresenter
                val suspendActionAlias = scope.get<SuspendActionAlias>() as SuspendActionAlias
                val frequencyChecker = scope.get<FrequencyChecker>() as FrequencyChecker
                val bannerDisplayResolver = scope.get<BannerDisplayResolver>() as BannerDisplayResolver
                val flagSupplier = scope.get<FlagSupplier>() as FlagSupplier
                val suspendStringPairUseCase = scope.get<SuspendStringPairUseCase>() as SuspendStringPairUseCase
                return DiscountBannerViewModel(paywallPresenter, suspendActionAlias, frequencyChecker, bannerDisplayResolver, flagSupplier, suspendStringPairUseCase)
            }
            23 -> {
                val suspendStringPairUseCase = scope.get<SuspendStringPairUseCase>() as SuspendStringPairUseCase
                // The validator wraps the string pair use case that the discount banner in case 22
                // also resolves.
                return FloatingPlanValidator(suspendStringPairUseCase)
            }
            24 -> {
                val configRepository = scope.get<ConfigRepository>() as ConfigRepository
                val frequencyChecker = scope.get<FrequencyChecker>() as FrequencyChecker
                // FloatingTimerConfigUseCase combines the ConfigRepository with the same
                // FrequencyChecker type that the banner branches use.
                return FloatingTimerConfigUseCase(configRepository, frequencyChecker)
            }
            25 -> {
                val productLookup = scope.get<ProductLookup>() as ProductLookup
                val floatingPlanUseCase = scope.get<FloatingPlanUseCase>() as FloatingPlanUseCase
                val frequencyChecker = scope.get<FrequencyChecker>() as FrequencyChecker
                val flagSupplier = scope.get<FlagSupplier>() as FlagSupplier
                return FloatingTimerViewModel(productLookup, floatingPlanUseCase, frequencyChecker, flagSupplier)
            }
            26 -> {
                val suspendActionAlias = scope.get<SuspendActionAlias>() as SuspendActionAlias
                val bannerPriceResolver = scope.get<BannerPriceResolver>() as BannerPriceResolver
                // BrilaVioPriceResolver pairs the billing init use case with the banner price
                // resolver, and the else branch below resolves it as its third input.
                return BrilaVioPriceResolver(suspendActionAlias, bannerPriceResolver)
            }
            27 -> {
                val frequencyChecker = scope.get<FrequencyChecker>() as FrequencyChecker
                // Cases 27 and 28 build two ConfigRepo objects from the shared FrequencyChecker
                // type. They differ only in the key string passed to each.
                return ConfigRepo(frequencyChecker, "exit_popup_offer")
            }
            28 -> {
                val frequencyChecker = scope.get<FrequencyChecker>() as FrequencyChecker
                return ConfigRepo(frequencyChecker, "exit_popup_fallback")
            }
            else -> {
                // Two ConfigRepo values of the same type are told apart only by their qualifiers,
                // and they are passed as the offer gate first and the fallback gate second.
                // Swapping the lookups would swap their roles in the view model.
                val configRepo = scope.get<ConfigRepo>(IapModules.exitPopupOfferGateQualifier) as ConfigRepo
                val configRepo2 = scope.get<ConfigRepo>(IapModules.exitPopupFallbackGateQualifier) as ConfigRepo
                val brilaVioPriceResolver = scope.get<BrilaVioPriceResolver>() as BrilaVioPriceResolver
                return ExitPopupViewModel(configRepo, configRepo2, brilaVioPriceResolver)
            }
        }
    }
}
