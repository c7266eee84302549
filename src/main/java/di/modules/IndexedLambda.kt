package di.modules

import app.paywall.FrequencyChecker

import androidx.lifecycle.k0_2

import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.ReviewManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver2
import com.calnotec.inapp.sdk.domain.usecase.PaywallLauncher
import com.calnotec.inapp.sdk.domain.usecase.ProductLookup
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import com.calnotec.inapp.sdk.domain.usecase.FloatingTimerConfigUseCase
import com.calnotec.inapp.sdk.domain.usecase.FloatingPlanUseCase
import com.calnotec.inapp.sdk.domain.usecase.FloatingPlanValidator
import com.calnotec.inapp.sdk.domain.usecase.CachedSubscriptionsHandler
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.BannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.DefaultBannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import com.calnotec.inapp.sdk.domain.usecase.ReadableSuspendHandler
import com.calnotec.inapp.sdk.domain.usecase.SuspendActionAlias

import app.coroutines.CollectionUtils

import app.paywall.state.PaywallPresenter

import ek.CacheReadDispatcher

import app.ui.AdsManager

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Reflection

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

import functions.SuspendFunction2

import app.banner.BillingViewModel
import app.banner.ProCardBannerViewModel

import app.belsaren.wiring.IapModules

import api.PreferenceStore
import api.MapboxApi

import app.cam.storage.LocationDao
import app.cam.storage.ParkingDao

import app.banner.DiscountBannerViewModel
import app.banner.ExitPopupViewModel
import app.banner.FloatingTimerViewModel

import app.paywall.ConfigRepo
import app.paywall.BrilaVioPriceResolver

import app.premium.SubscriptionConfig

import config.ConfigRepository

import scoping.ScopeHolder

import td.MiscUtilsKt

import parameters.ParametersHolder

/**
 * A single function type serves many dependency definitions, chosen by factoryId. Ids 0 to 28 have
 * their own branches, and every other id, negatives included, builds an ExitPopupViewModel.
 */
class IndexedLambda(val factoryId: Int) : SuspendFunction2<Any?, Any?, Any?> {
    override fun invoke(scopeObject: Any?, paramsObject: Any?): Any? {
        val id: Int = this.factoryId
        // The scope and parameters are cast without checks, so a caller passing other types gets a
        // ClassCastException before any branch runs.
        val scope = scopeObject as ScopeHolder
        val params = paramsObject as ParametersHolder
        when (id) {
            0 -> {
                // Retrofit rejects a base URL that does not end in "/", so the trailing slash must
                // stay.
                val builder = Retrofit.Builder().baseUrl(network.ApiBaseUrls.mapbox)
                val httpClientBuilder = OkHttpClient.Builder()
                val timeUnit = TimeUnit.SECONDS
                // Connect and read are each allowed 120 seconds. Other OkHttp timeouts keep their
                // defaults, and a new client is built on every invocation of this branch.
                val okHttpClient = httpClientBuilder.connectTimeout(120, timeUnit)
                    .readTimeout(120, timeUnit)
                    .build()
                return builder.client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                        .create(MapboxApi::class.java) as MapboxApi
            }
            1 -> {
                // This service uses its own client with the same 120-second timeouts as the branch
                // above.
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
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                // 3600 seconds is a one-hour minimum between remote config fetches.
                val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
                // The returned Task is not awaited, so the instance can be handed out before the
                // new settings take effect.
                firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
                return firebaseRemoteConfig
            }
            3 -> {
                // Dependencies are resolved in constructor order. A missing definition fails here
                // rather than inside the view model.
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                val locationDao = scope.get(null, null, Reflection.getOrCreateKotlinClass(LocationDao::class.java)) as LocationDao
                val adsManager = scope.get(null, null, Reflection.getOrCreateKotlinClass(AdsManager::class.java)) as AdsManager
                val countryRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(CountryRepository::class.java)) as CountryRepository
                val preferenceStore = scope.get(null, null, Reflection.getOrCreateKotlinClass(PreferenceStore::class.java)) as PreferenceStore
                return StreetViewViewModel(remoteConfigRepository, locationDao, adsManager, countryRepository, preferenceStore)
            }
            4 -> {
                val companion = CamsDb.Companion
                // The database is built from the Android context held by the scope.
                return companion.getDatabase(CollectionUtils.androidContext(scope))
            }
            5 -> {
                return FirebaseAnalytics.getInstance(CollectionUtils.androidContext(scope))
            }
            6 -> {
                // The DAO branches each resolve the same CamsDb definition from the scope and take
                // one DAO from it.
                return (scope.get(null, null, MiscUtilsKt.toKClass(scope, "\$this\$single", params, "it", CamsDb::class.java)) as CamsDb).getCamDao()
            }
            7 -> {
                return (scope.get(null, null, MiscUtilsKt.toKClass(scope, "\$this\$single", params, "it", CamsDb::class.java)) as CamsDb).getRouteDao()
            }
            8 -> {
                return (scope.get(null, null, MiscUtilsKt.toKClass(scope, "\$this\$single", params, "it", CamsDb::class.java)) as CamsDb).getPlaceDao()
            }
            9 -> {
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                return FlagViewModel(remoteConfigRepository)
            }
            10 -> {
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                val countryRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(CountryRepository::class.java)) as CountryRepository
                // viewStore is assigned after construction, so it is unset while the constructor
                // runs.
                val settingsViewModel = SettingsViewModel()
                settingsViewModel.viewStore = remoteConfigRepository
                k0_2()
                k0_2()
                return settingsViewModel
            }
            11 -> {
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                val countryRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(CountryRepository::class.java)) as CountryRepository
                return CamFavoritesViewModel(countryRepository, remoteConfigRepository)
            }
            12 -> {
                val parkingDao = scope.get(null, null, Reflection.getOrCreateKotlinClass(ParkingDao::class.java)) as ParkingDao
                val locationDao = scope.get(null, null, Reflection.getOrCreateKotlinClass(LocationDao::class.java)) as LocationDao
                val directionsClient = scope.get(null, null, Reflection.getOrCreateKotlinClass(DirectionsClient::class.java)) as DirectionsClient
                val adsManager = scope.get(null, null, Reflection.getOrCreateKotlinClass(AdsManager::class.java)) as AdsManager
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                return MainViewModel(parkingDao, locationDao, directionsClient, adsManager, remoteConfigRepository)
            }
            13 -> {
                val placesApi = scope.get(null, null, Reflection.getOrCreateKotlinClass(PlacesApi::class.java)) as PlacesApi
                val directionsClient = scope.get(null, null, Reflection.getOrCreateKotlinClass(DirectionsClient::class.java)) as DirectionsClient
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                return NearbyPlacesRepository(placesApi, directionsClient, remoteConfigRepository)
            }
            14 -> {
                val countryRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(CountryRepository::class.java)) as CountryRepository
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                return CountriesViewModel(countryRepository, remoteConfigRepository)
            }
            15 -> {
                val reviewManager = scope.get(null, null, Reflection.getOrCreateKotlinClass(ReviewManager::class.java)) as ReviewManager
                val remoteConfigRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(RemoteConfigRepository::class.java)) as RemoteConfigRepository
                return DataStatusViewModel(reviewManager, remoteConfigRepository)
            }
            16 -> {
                val resources = CollectionUtils.androidContext(scope).getResources()
                return BannerPriceResolver2(resources)
            }
            17 -> {
                // Resolving BannerPriceResolver returns whatever is bound to BannerPriceResolver2;
                // the cast fails if that binding is not a BannerPriceResolver.
                return scope.get(null, null, MiscUtilsKt.toKClass(scope, "\$this\$factory", params, "it", BannerPriceResolver2::class.java)) as BannerPriceResolver
            }
            18 -> {
                val bannerPriceResolver = scope.get(null, null, Reflection.getOrCreateKotlinClass(BannerPriceResolver::class.java)) as BannerPriceResolver
                return DefaultBannerDisplayResolver(bannerPriceResolver)
            }
            19 -> {
                // BannerDisplayResolver is likewise served by the DefaultBannerDisplayResolver
                // binding.
                return scope.get(null, null, MiscUtilsKt.toKClass(scope, "\$this\$factory", params, "it", DefaultBannerDisplayResolver::class.java)) as BannerDisplayResolver
            }
            20 -> {
                val paywallPresenter = scope.get(null, null, Reflection.getOrCreateKotlinClass(PaywallPresenter::class.java)) as PaywallPresenter
                val suspendActionAlias = scope.get(null, null, Reflection.getOrCreateKotlinClass(SuspendActionAlias::class.java)) as SuspendActionAlias
                val frequencyChecker = scope.get(null, null, Reflection.getOrCreateKotlinClass(FrequencyChecker::class.java)) as FrequencyChecker
                val flagSupplier = scope.get(null, null, Reflection.getOrCreateKotlinClass(FlagSupplier::class.java)) as FlagSupplier
                return ProCardBannerViewModel(paywallPresenter, suspendActionAlias, frequencyChecker, flagSupplier)
            }
            21 -> {
                val subscriptionConfig = scope.get(null, null, Reflection.getOrCreateKotlinClass(SubscriptionConfig::class.java)) as SubscriptionConfig
                val suspendActionAlias = scope.get(null, null, Reflection.getOrCreateKotlinClass(SuspendActionAlias::class.java)) as SuspendActionAlias
                val readableSuspendHandler = scope.get(null, null, Reflection.getOrCreateKotlinClass(ReadableSuspendHandler::class.java)) as ReadableSuspendHandler
                val cachedSubscriptionsHandler = scope.get(null, null, Reflection.getOrCreateKotlinClass(CachedSubscriptionsHandler::class.java)) as CachedSubscriptionsHandler
                val paywallLauncher = scope.get(null, null, Reflection.getOrCreateKotlinClass(PaywallLauncher::class.java)) as PaywallLauncher
                // This dependency is looked up by qualifier, so an unqualified CacheReadDispatcher
                // binding will not satisfy it.
                val cacheReadDispatcher = scope.get(null, IapModules.cacheReadDispatcherQualifier, Reflection.getOrCreateKotlinClass(CacheReadDispatcher::class.java)) as CacheReadDispatcher
                return BillingViewModel(subscriptionConfig, suspendActionAlias, readableSuspendHandler, cachedSubscriptionsHandler, paywallLauncher, cacheReadDispatcher)
            }
            22 -> {
                val paywallPresenter = scope.get(null, null, Reflection.getOrCreateKotlinClass(PaywallPresenter::class.java)) as PaywallPresenter
                val suspendActionAlias = scope.get(null, null, Reflection.getOrCreateKotlinClass(SuspendActionAlias::class.java)) as SuspendActionAlias
                val frequencyChecker = scope.get(null, null, Reflection.getOrCreateKotlinClass(FrequencyChecker::class.java)) as FrequencyChecker
                val bannerDisplayResolver = scope.get(null, null, Reflection.getOrCreateKotlinClass(BannerDisplayResolver::class.java)) as BannerDisplayResolver
                val flagSupplier = scope.get(null, null, Reflection.getOrCreateKotlinClass(FlagSupplier::class.java)) as FlagSupplier
                val suspendStringPairUseCase = scope.get(null, null, Reflection.getOrCreateKotlinClass(SuspendStringPairUseCase::class.java)) as SuspendStringPairUseCase
                return DiscountBannerViewModel(paywallPresenter, suspendActionAlias, frequencyChecker, bannerDisplayResolver, flagSupplier, suspendStringPairUseCase)
            }
            23 -> {
                val suspendStringPairUseCase = scope.get(null, null, Reflection.getOrCreateKotlinClass(SuspendStringPairUseCase::class.java)) as SuspendStringPairUseCase
                return FloatingPlanValidator(suspendStringPairUseCase)
            }
            24 -> {
                val configRepository = scope.get(null, null, Reflection.getOrCreateKotlinClass(ConfigRepository::class.java)) as ConfigRepository
                val frequencyChecker = scope.get(null, null, Reflection.getOrCreateKotlinClass(FrequencyChecker::class.java)) as FrequencyChecker
                return FloatingTimerConfigUseCase(configRepository, frequencyChecker)
            }
            25 -> {
                val productLookup = scope.get(null, null, Reflection.getOrCreateKotlinClass(ProductLookup::class.java)) as ProductLookup
                val floatingPlanUseCase = scope.get(null, null, Reflection.getOrCreateKotlinClass(FloatingPlanUseCase::class.java)) as FloatingPlanUseCase
                val frequencyChecker = scope.get(null, null, Reflection.getOrCreateKotlinClass(FrequencyChecker::class.java)) as FrequencyChecker
                val flagSupplier = scope.get(null, null, Reflection.getOrCreateKotlinClass(FlagSupplier::class.java)) as FlagSupplier
                return FloatingTimerViewModel(productLookup, floatingPlanUseCase, frequencyChecker, flagSupplier)
            }
            26 -> {
                val suspendActionAlias = scope.get(null, null, Reflection.getOrCreateKotlinClass(SuspendActionAlias::class.java)) as SuspendActionAlias
                val bannerPriceResolver = scope.get(null, null, Reflection.getOrCreateKotlinClass(BannerPriceResolver::class.java)) as BannerPriceResolver
                return BrilaVioPriceResolver(suspendActionAlias, bannerPriceResolver)
            }
            27 -> {
                val frequencyChecker = scope.get(null, null, Reflection.getOrCreateKotlinClass(FrequencyChecker::class.java)) as FrequencyChecker
                // Branches 27 and 28 build the same type and differ only in the string key, so
                // each must be registered under its own qualifier to be told apart.
                return ConfigRepo(frequencyChecker, "exit_popup_offer")
            }
            28 -> {
                val frequencyChecker = scope.get(null, null, Reflection.getOrCreateKotlinClass(FrequencyChecker::class.java)) as FrequencyChecker
                return ConfigRepo(frequencyChecker, "exit_popup_fallback")
            }
            else -> {
                // The two ConfigRepo arguments differ only by qualifier; their order in the
                // constructor call decides which one acts as offer gate and which as fallback
                // gate.
                val configRepo = scope.get(null, IapModules.exitPopupOfferGateQualifier, Reflection.getOrCreateKotlinClass(ConfigRepo::class.java)) as ConfigRepo
                val configRepo2 = scope.get(null, IapModules.exitPopupFallbackGateQualifier, Reflection.getOrCreateKotlinClass(ConfigRepo::class.java)) as ConfigRepo
                val brilaVioPriceResolver = scope.get(null, null, Reflection.getOrCreateKotlinClass(BrilaVioPriceResolver::class.java)) as BrilaVioPriceResolver
                return ExitPopupViewModel(configRepo, configRepo2, brilaVioPriceResolver)
            }
        }
    }
}
