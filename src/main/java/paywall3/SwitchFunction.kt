/*
 * Packs many unrelated one-argument callbacks into a single Function1. The kind fixed at
 * construction picks which body invoke runs, and that body casts the untyped input to the type it
 * needs. The bodies include a purchase notification and kotlinx.serialization helpers for JSON
 * element descriptors, entries and builder settings. Others are a view filter, popup checks, a
 * process-lifecycle hook, a log line, and Koin module registrations. The rest are reads and a
 * delete over a SQLiteConnection built on Room's column-lookup helper. The only state is kind,
 * plus the file-level root scope qualifier shared by kinds 9 and 10; registration kinds only fill
 * a Module, and Koin builds instances later when types are resolved.
 */
package paywall3

import app.ui.AdsLoader
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.sqlite.SQLiteConnection
import di.modules.IndexedLambda
import app.banner.BillingViewModel
import app.banner.DiscountBannerViewModel
import app.banner.DiscountFullScreenBannerViewModel
import app.banner.DiscountPopupViewModel
import app.banner.ExitPopupViewModel
import app.banner.FloatingTimerViewModel
import app.banner.PaywallPricingViewModel
import app.banner.ProCardBannerViewModel
import app.banner.RemoveAdBannerViewModel
import app.banner.RemoveAdsPopupViewModel
import app.banner.SinglePlanTrialViewModel
import app.banner.WatchAdViewModel
import app.billing.AppSettings
import app.billing.BillingClientWrapper
import app.billing.BillingManager
import app.billing.BillingQueries
import app.billing.BillingService
import app.billing.PrefsStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.calnotec.inapp.sdk.domain.usecase.BannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.DefaultBannerPriceResolver as BannerPriceResolver2
import com.calnotec.inapp.sdk.domain.usecase.CachedSubscriptionsHandler
import com.calnotec.inapp.sdk.domain.usecase.DefaultBannerDisplayResolver
import com.calnotec.inapp.sdk.domain.usecase.DefaultPlanSelector
import com.calnotec.inapp.sdk.domain.usecase.DiscountEligibilityUseCase
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import com.calnotec.inapp.sdk.domain.usecase.FloatingPlanUseCase
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase
import com.calnotec.inapp.sdk.domain.usecase.LaunchPurchaseFlowUseCase as PaywallLauncher
import com.calnotec.inapp.sdk.domain.usecase.PaywallRouteResolver
import com.calnotec.inapp.sdk.domain.usecase.PaywallStateResolver
import com.calnotec.inapp.sdk.domain.usecase.PlanIdsResolver
import com.calnotec.inapp.sdk.domain.usecase.PremiumStatusUseCase
import com.calnotec.inapp.sdk.domain.usecase.ProductDetailsLookup
import com.calnotec.inapp.sdk.domain.usecase.ProductLookup
import com.calnotec.inapp.sdk.domain.usecase.PurchaseLauncher
import com.calnotec.inapp.sdk.domain.usecase.ReadableSuspendHandler
import com.calnotec.inapp.sdk.domain.usecase.GetRemoveAdBannerUseCase as RemoveAdBannerResolver
import com.calnotec.inapp.sdk.domain.usecase.ParseRemoveAdsPopupConfigUseCase as RemoveAdsPopupConfigResolver
import com.calnotec.inapp.sdk.domain.usecase.GetSubscriptionInfoListUseCase as SubscriptionRepositoryImpl
import com.calnotec.inapp.sdk.domain.usecase.SuspendActionAlias
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import com.calnotec.inapp.sdk.domain.usecase.VariantFetcher
import com.calnotec.inapp.sdk.domain.usecase.VariantLookup
import kotlinx.coroutines.CoroutineScope as ApplicationScope
import kotlinx.coroutines.CoroutineDispatcher as CacheReadDispatcher
import kotlin.reflect.KClass
import kotlinx.serialization.serializerOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import ek.DefinitionFunction
import app.paywall4.DependencyFactory
import exitpopup.ExitPopupOrchestrator
import exitpopup.SimpleSubExitPopup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import repository.BillingApi
import repository.ConfigRepository
import app.belsaren.wiring.AppScopes
import app.belsaren.wiring.IapModules
import app.belsaren.wiring.IndexedFactory
import app.belsaren.wiring.IndexedFunction
import app.resources.BelsaRen
import inappsdk.R
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.qualifier._q
import xk.PlacesApiService as MapboxApi
import api.PreferenceStore as FormPreferenceStore
import app.cam.storage.FavRecentCamsDao
import app.cam.storage.LocationDao
import app.cam.storage.ParkingDao
import app.cam.storage.TimezoneDao
import app.ui.AdsManager
import billing.BillingManager as AppBillingManager
import xk.ElevationApi
import app.dashboard.pricing.RemoteConfigRepository as AppRemoteConfigRepository
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import app.paywall.ConfigRepo
import app.paywall.BrilaVioPriceResolver
import app.paywall.FrequencyChecker
import app.paywall.state.PaywallPresenter
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.NotificationManager2
import remoteconfig.FetchInterval
import remoteconfig.RemoteConfigLog
import app.billing2.BillingRepository
import app.billing2.RemoteConfigRepository
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.LanguageManager
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.ReviewManager
import app.data.viewmodel.CamFavoritesViewModel
import app.data.viewmodel.CountriesViewModel
import app.data.viewmodel.DataStatusViewModel
import app.data.viewmodel.FeedbackViewModel
import app.data.viewmodel.FlagViewModel
import app.data.viewmodel.MainViewModel
import app.data.viewmodel.NearbyPlacesRepository
import app.data.viewmodel.NearbyViewModel
import app.data.viewmodel.GpsCamViewModel
import app.data.viewmodel.SettingsViewModel
import app.data.viewmodel.StreetViewViewModel
import app.data.viewmodel.TimezoneViewModel

/** Koin's root scope qualifier (ScopeRegistry's own is internal to Koin). */
private val rootScopeQualifier = _q("_root_")

// One callback object that runs the body selected by kind.
@OptIn(KoinInternalApi::class, kotlinx.serialization.InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
class SwitchFunction(val kind: Int) : Function1<Any?, Any?> {
    // The when is an expression, so each branch yields the result: Unit for side-effect kinds, or
    // a Boolean, String, serializer, list or null. The cast at the top of each branch is the only
    // type check, so a wrong input type for a kind throws ClassCastException before any work is
    // done. Kinds outside 0..19, negatives included, fall to the timezone query in the else branch
    // and so must be given a SQLiteConnection.
    override fun invoke(input: Any?): Any? = when (kind) {
        // Kind 0 forwards to BillingListener.onRemoveAdsPurchased and returns Unit, so the caller
        // gets no result; any exception thrown by the listener propagates out of invoke.
        0 -> {
            (input as BillingListener).onRemoveAdsPurchased()
            Unit
        }
        // Kind 1 is kotlinx.serialization's serializer-cache lambda: the class's serializer, or null.
        1 -> (input as KClass<*>).serializerOrNull()
        // Kind 2 is a View predicate: true unless the view's id equals R.id.ivHero or
        // R.id.native_ad_shimmer. A view with no id (View.NO_ID, -1) matches neither and so yields
        // true.
        2 -> {
            val view = input as View
            view.id != R.id.ivHero &&
                    view.id != R.id.native_ad_shimmer
        }
        // Kind 3 fills a class-serial descriptor builder with five named elements. Their order
        // sets the element indices 0 to 4, so JsonPrimitive is index 0 and JsonArray is index 4;
        // reordering these calls changes those indices.
        3 -> {
            val builder = input as ClassSerialDescriptorBuilder
            builder.element(("JsonPrimitive"), JsonPrimitive.serializer().descriptor)
            builder.element(("JsonNull"), JsonNull.serializer().descriptor)
            // The JsonLiteral element reuses JsonPrimitive's descriptor, so two element names
            // point at one descriptor.
            builder.element(("JsonLiteral"), JsonPrimitive.serializer().descriptor)
            builder.element(("JsonObject"), JsonObject.serializer().descriptor)
            builder.element(("JsonArray"), JsonArray.serializer().descriptor)
            Unit
        }
        // Kind 4 renders one map entry as a JSON object member. A non-String key or a
        // non-JsonElement value fails the casts with ClassCastException.
        4 -> run {
            val entry = input as Map.Entry<*, *>
            val key = (entry.key as String)
            val element = (entry.value as JsonElement)
            val builder = StringBuilder()
            // Wrapping the key in JsonPrimitive makes toString quote and escape it. For example,
            // key a with value JsonPrimitive(1) gives "a":1 with quotes around a, and a key
            // containing a quote comes out escaped.
            builder.append(JsonPrimitive(key).toString())
            // The element is appended through its own toString, and the final toString turns the
            // builder into the returned String.
            builder.append(':').append(element).toString()
        }
        // Kind 5 ties the callback, a Function0<Unit>, to the whole-process lifecycle rather than
        // to any single Activity.
        5 -> {
            val callback = (input as Function0<Unit>)
            val lifecycleOwner = ProcessLifecycleOwner.get()
            val observer = object : DefaultLifecycleObserver {
                // onStart fires each time the process lifecycle moves to STARTED, that is, when an
                // activity starts after all had stopped. The callback can therefore run many times
                // over the app's life.
                override fun onStart(owner: LifecycleOwner) { callback() }
            }
            val lifecycle = lifecycleOwner.lifecycle
            // Nothing here removes the observer, so it keeps firing on later starts. If the
            // process is already STARTED, LifecycleRegistry replays onStart at once and the
            // callback runs immediately. ProcessLifecycleOwner's registry requires addObserver to
            // be called on the main thread.
            lifecycle.addObserver(observer)
            Unit
        }
        // Kind 6 only writes a log line naming the debug-only FetchInterval it was given. It
        // changes no interval itself, so the ONE_HOUR substitution the message reports happens
        // elsewhere. It returns Unit.
        6 -> run {
            val debugOverride = (input as FetchInterval)
            RemoteConfigLog.logError(
                (("FetchInterval." + debugOverride.name) + " is debugOnly but " + "BuildVariant.RELEASE was active — substituted " + "FetchInterval.ONE_HOUR instead of crashing. Fix the " + "RemoteConfigSdkConfig passed to init().")
            )
            Unit
        }
        // Kind 7 configures a Json builder. With ignoreUnknownKeys set, decoding skips JSON
        // properties the target class lacks instead of throwing SerializationException. Other
        // builder settings keep their defaults.
        7 -> {
            val builder = (input as JsonBuilder)
            builder.ignoreUnknownKeys = true
            Unit
        }
        8 -> {
            // Void has no instances, so only null passes this cast; any other input throws
            // ClassCastException, and null returns Unit.
            input as Void?
            Unit
        }
        // Kind 9 builds each BeanDefinition and instance factory by hand rather than through the
        // single/factory DSL used by kinds 11 and 12. Every entry uses the root scope qualifier
        // and no qualifier of its own. It adds 20 singletons and then 2 factories. Nothing is
        // created during registration, only when Koin first resolves each type.
        9 -> run {
            val module = (input as Module)
            val factory = DefinitionFunction(16)
            // The BeanDefinition arguments are, in order, the scope qualifier, the primary type,
            // the qualifier, the definition and the kind. The null qualifier lets an unqualified
            // get<DatabaseReference>() match this entry.
            val def = BeanDefinition(
                rootScopeQualifier,
                DatabaseReference::class,
                null,
                factory as Definition<Any?>,
                Kind.Singleton
            )
            // SingleInstanceFactory builds the value on the first get and hands back that same
            // instance on every later get from this Koin container.
            val single = SingleInstanceFactory(def)
            // indexPrimaryType files the factory only under its primary class with the null
            // qualifier and root scope. No secondary types are bound, so a lookup must name this
            // exact class rather than a supertype.
            module.indexPrimaryType(single)
            val factory27 = DefinitionFunction(27)
            val def1 = BeanDefinition(
                rootScopeQualifier,
                ElevationApi::class,
                null,
                factory27 as Definition<Any?>,
                Kind.Singleton
            )
            val single1 = SingleInstanceFactory(def1)
            module.indexPrimaryType(single1)
            // From here through LocationDao the definition objects are IndexedLambda instances
            // instead of DefinitionFunction. Each is cast to the same Definition type and
            // registered the same way.
            val factory2 = IndexedLambda(0)
            val def2 = BeanDefinition(
                rootScopeQualifier,
                MapboxApi::class,
                null,
                factory2 as Definition<Any?>,
                Kind.Singleton
            )
            val single2 = SingleInstanceFactory(def2)
            module.indexPrimaryType(single2)
            val factory3 = IndexedLambda(1)
            val def3 = BeanDefinition(
                rootScopeQualifier,
                FormPreferenceStore::class,
                null,
                factory3 as Definition<Any?>,
                Kind.Singleton
            )
            val single3 = SingleInstanceFactory(def3)
            module.indexPrimaryType(single3)
            val factory4 = IndexedLambda(2)
            val def4 = BeanDefinition(
                rootScopeQualifier,
                FirebaseRemoteConfig::class,
                null,
                factory4 as Definition<Any?>,
                Kind.Singleton
            )
            val single4 = SingleInstanceFactory(def4)
            // Being a singleton, FirebaseRemoteConfig is shared by every class that injects it, so
            // settings applied through one injection are seen by all.
            module.indexPrimaryType(single4)
            val factory5 = IndexedLambda(4)
            val def5 = BeanDefinition(
                rootScopeQualifier,
                CamsDb::class,
                null,
                factory5 as Definition<Any?>,
                Kind.Singleton
            )
            val single5 = SingleInstanceFactory(def5)
            // The database and each DAO after it are separate singleton entries. Each is resolved
            // once and then cached under its own class key.
            module.indexPrimaryType(single5)
            val factory6 = IndexedLambda(5)
            val def6 = BeanDefinition(
                rootScopeQualifier,
                FirebaseAnalytics::class,
                null,
                factory6 as Definition<Any?>,
                Kind.Singleton
            )
            val single6 = SingleInstanceFactory(def6)
            module.indexPrimaryType(single6)
            val factory7 = IndexedLambda(6)
            val def7 = BeanDefinition(
                rootScopeQualifier,
                FavRecentCamsDao::class,
                null,
                factory7 as Definition<Any?>,
                Kind.Singleton
            )
            val single7 = SingleInstanceFactory(def7)
            module.indexPrimaryType(single7)
            val factory8 = IndexedLambda(7)
            val def8 = BeanDefinition(
                rootScopeQualifier,
                ParkingDao::class,
                null,
                factory8 as Definition<Any?>,
                Kind.Singleton
            )
            val single8 = SingleInstanceFactory(def8)
            module.indexPrimaryType(single8)
            val factory9 = IndexedLambda(8)
            val def9 = BeanDefinition(
                rootScopeQualifier,
                LocationDao::class,
                null,
                factory9 as Definition<Any?>,
                Kind.Singleton
            )
            val single9 = SingleInstanceFactory(def9)
            module.indexPrimaryType(single9)
            // TimezoneDao switches back to DefinitionFunction objects. Those run 17 to 26 here,
            // with 27 used for ElevationApi earlier and 16 for DatabaseReference.
            val factory17 = DefinitionFunction(17)
            val def10 = BeanDefinition(
                rootScopeQualifier,
                TimezoneDao::class,
                null,
                factory17 as Definition<Any?>,
                Kind.Singleton
            )
            val single10 = SingleInstanceFactory(def10)
            module.indexPrimaryType(single10)
            val factory18 = DefinitionFunction(18)
            val def11 = BeanDefinition(
                rootScopeQualifier,
                AdsManager::class,
                null,
                factory18 as Definition<Any?>,
                Kind.Singleton
            )
            val single11 = SingleInstanceFactory(def11)
            module.indexPrimaryType(single11)
            val factory19 = DefinitionFunction(19)
            val def12 = BeanDefinition(
                rootScopeQualifier,
                AppRemoteConfigRepository::class,
                null,
                factory19 as Definition<Any?>,
                Kind.Singleton
            )
            val single12 = SingleInstanceFactory(def12)
            module.indexPrimaryType(single12)
            val factory20 = DefinitionFunction(20)
            val def13 = BeanDefinition(
                rootScopeQualifier,
                LanguageManager::class,
                null,
                factory20 as Definition<Any?>,
                Kind.Singleton
            )
            val single13 = SingleInstanceFactory(def13)
            module.indexPrimaryType(single13)
            val factory21 = DefinitionFunction(21)
            val def14 = BeanDefinition(
                rootScopeQualifier,
                PlacesApi::class,
                null,
                factory21 as Definition<Any?>,
                Kind.Singleton
            )
            val single14 = SingleInstanceFactory(def14)
            module.indexPrimaryType(single14)
            val factory22 = DefinitionFunction(22)
            val def15 = BeanDefinition(
                rootScopeQualifier,
                CountryRepository::class,
                null,
                factory22 as Definition<Any?>,
                Kind.Singleton
            )
            val single15 = SingleInstanceFactory(def15)
            module.indexPrimaryType(single15)
            val factory23 = DefinitionFunction(23)
            val def16 = BeanDefinition(
                rootScopeQualifier,
                ReviewManager::class,
                null,
                factory23 as Definition<Any?>,
                Kind.Singleton
            )
            val single16 = SingleInstanceFactory(def16)
            module.indexPrimaryType(single16)
            val factory24 = DefinitionFunction(24)
            val def17 = BeanDefinition(
                rootScopeQualifier,
                NotificationManager2::class,
                null,
                factory24 as Definition<Any?>,
                Kind.Singleton
            )
            val single17 = SingleInstanceFactory(def17)
            module.indexPrimaryType(single17)
            val factory25 = DefinitionFunction(25)
            val def18 = BeanDefinition(
                rootScopeQualifier,
                DirectionsClient::class,
                null,
                factory25 as Definition<Any?>,
                Kind.Singleton
            )
            val single18 = SingleInstanceFactory(def18)
            module.indexPrimaryType(single18)
            val factory26 = DefinitionFunction(26)
            val def19 = BeanDefinition(
                rootScopeQualifier,
                AdsLoader::class,
                null,
                factory26 as Definition<Any?>,
                Kind.Singleton
            )
            val single19 = SingleInstanceFactory(def19)
            module.indexPrimaryType(single19)
            // The last two entries use Kind.Factory with FactoryInstanceFactory, so
            // FeedbackViewModel and the billing.BillingManager (imported as AppBillingManager) are
            // built anew on each get.
            val factory28 = DefinitionFunction(28)
            val def20 = BeanDefinition(
                rootScopeQualifier,
                FeedbackViewModel::class,
                null,
                factory28 as Definition<Any?>,
                Kind.Factory
            )
            val factory01 = FactoryInstanceFactory(def20)
            module.indexPrimaryType(factory01)
            // AppBillingManager is billing.BillingManager, a different class from the
            // app.billing.BillingManager single in kind 11. Their keys differ, so the two entries
            // never collide.
            val factory29 = DefinitionFunction(29)
            val def21 = BeanDefinition(
                rootScopeQualifier,
                AppBillingManager::class,
                null,
                factory29 as Definition<Any?>,
                Kind.Factory
            )
            val factory02 = FactoryInstanceFactory(def21)
            module.indexPrimaryType(factory02)
            // Returns Unit once all 22 entries are indexed; the Module must still be loaded into
            // Koin before any of them can be resolved.
            Unit
        }
        // Kind 10 registers 11 Kind.Factory entries in the root scope using the same manual
        // pattern. Every get of these view models and of NearbyPlacesRepository makes a new
        // object, and Koin keeps no instance of them.
        10 -> run {
            val module = (input as Module)
            val factory3 = IndexedLambda(3)
            val def = BeanDefinition(
                rootScopeQualifier,
                StreetViewViewModel::class,
                null,
                factory3 as Definition<Any?>,
                Kind.Factory
            )
            val factory01 = FactoryInstanceFactory(def)
            module.indexPrimaryType(factory01)
            val factory10 = IndexedLambda(10)
            val def1 = BeanDefinition(
                rootScopeQualifier,
                SettingsViewModel::class,
                null,
                factory10 as Definition<Any?>,
                Kind.Factory
            )
            val factory02 = FactoryInstanceFactory(def1)
            module.indexPrimaryType(factory02)
            val factory11 = IndexedLambda(11)
            val def2 = BeanDefinition(
                rootScopeQualifier,
                CamFavoritesViewModel::class,
                null,
                factory11 as Definition<Any?>,
                Kind.Factory
            )
            val factory03 = FactoryInstanceFactory(def2)
            module.indexPrimaryType(factory03)
            val factory12 = IndexedLambda(12)
            val def3 = BeanDefinition(
                rootScopeQualifier,
                MainViewModel::class,
                null,
                factory12 as Definition<Any?>,
                Kind.Factory
            )
            val factory04 = FactoryInstanceFactory(def3)
            module.indexPrimaryType(factory04)
            val factory13 = IndexedLambda(13)
            // NearbyPlacesRepository is the only non-view-model type here. As a factory, two
            // classes injecting it get two separate instances.
            val def4 = BeanDefinition(
                rootScopeQualifier,
                NearbyPlacesRepository::class,
                null,
                factory13 as Definition<Any?>,
                Kind.Factory
            )
            val factory05 = FactoryInstanceFactory(def4)
            module.indexPrimaryType(factory05)
            val factory14 = IndexedLambda(14)
            val def5 = BeanDefinition(
                rootScopeQualifier,
                CountriesViewModel::class,
                null,
                factory14 as Definition<Any?>,
                Kind.Factory
            )
            val factory06 = FactoryInstanceFactory(def5)
            module.indexPrimaryType(factory06)
            val factory15 = IndexedLambda(15)
            val def6 = BeanDefinition(
                rootScopeQualifier,
                DataStatusViewModel::class,
                null,
                factory15 as Definition<Any?>,
                Kind.Factory
            )
            val factory07 = FactoryInstanceFactory(def6)
            module.indexPrimaryType(factory07)
            // GpsCamViewModel, NearbyViewModel and TimezoneViewModel take DefinitionFunction
            // objects 13 to 15, while the other entries take IndexedLambda objects. Both kinds of
            // object are cast to the same Definition type.
            val definition13 = DefinitionFunction(13)
            val def7 = BeanDefinition(
                rootScopeQualifier,
                GpsCamViewModel::class,
                null,
                definition13 as Definition<Any?>,
                Kind.Factory
            )
            val factory08 = FactoryInstanceFactory(def7)
            module.indexPrimaryType(factory08)
            val definition14 = DefinitionFunction(14)
            val def8 = BeanDefinition(
                rootScopeQualifier,
                NearbyViewModel::class,
                null,
                definition14 as Definition<Any?>,
                Kind.Factory
            )
            val factory09 = FactoryInstanceFactory(def8)
            module.indexPrimaryType(factory09)
            val definition15 = DefinitionFunction(15)
            val def9 = BeanDefinition(
                rootScopeQualifier,
                TimezoneViewModel::class,
                null,
                definition15 as Definition<Any?>,
                Kind.Factory
            )
            val factory010 = FactoryInstanceFactory(def9)
            module.indexPrimaryType(factory010)
            val factory9 = IndexedLambda(9)
            val def10 = BeanDefinition(
                rootScopeQualifier,
                FlagViewModel::class,
                null,
                factory9 as Definition<Any?>,
                Kind.Factory
            )
            val factory011 = FactoryInstanceFactory(def10)
            module.indexPrimaryType(factory011)
            Unit
        }
        // Kind 11 uses the Module DSL. Each lambda passes its Scope (this) and ParametersHolder
        // (it) to an indexed callback and casts the result, so a callback returning the wrong type
        // throws ClassCastException only when that type is first resolved. It declares 22 singles,
        // built once per container, and 6 factories, built on every get.
        11 -> run {
            val module = (input as Module)
            // The CoroutineScope imported as ApplicationScope is the only qualified entry in this
            // block. Resolving it requires the same qualifier from AppScopes; a bare
            // get<CoroutineScope>() does not match it.
            val qualifier = AppScopes.getApplicationScopeQualifier()
            module.single<ApplicationScope>(qualifier) { IndexedFactory(10)(this, it) as ApplicationScope }
            // This is app.billing.BillingManager, separate from the billing.BillingManager factory
            // registered by kind 9.
            module.single<BillingManager>() { IndexedFactory(22)(this, it) as BillingManager }
            module.single<BillingClientWrapper>() { IndexedFunction(3)(this, it) as BillingClientWrapper }
            module.single<BillingQueries>() { IndexedFunction(4)(this, it) as BillingQueries }
            module.single<BillingService>() { IndexedFunction(5)(this, it) as BillingService }
            module.single<PrefsStore>() { IndexedFunction(6)(this, it) as PrefsStore }
            module.single<AppSettings>() { IndexedFunction(7)(this, it) as AppSettings }
            module.single<BillingRepository>() { IndexedFunction(9)(this, it) as BillingRepository }
            module.single<BillingApi>() { IndexedFunction(10)(this, it) as BillingApi }
            module.single<RemoteConfigRepository>() { IndexedFunction(11)(this, it) as RemoteConfigRepository }
            module.single<ConfigRepository>() { IndexedFactory(11)(this, it) as ConfigRepository }
            // The use cases from here through PaywallLauncher are singles too, so any state they
            // keep lives as long as the Koin container.
            module.single<InitBillingUseCase>() { IndexedFactory(12)(this, it) as InitBillingUseCase }
            module.single<DiscountEligibilityUseCase>() { IndexedFactory(14)(this, it) as DiscountEligibilityUseCase }
            module.single<SuspendStringPairUseCase>() { IndexedFactory(15)(this, it) as SuspendStringPairUseCase }
            module.single<PremiumStatusUseCase>() { IndexedFactory(17)(this, it) as PremiumStatusUseCase }
            module.single<ReadableSuspendHandler>() { IndexedFactory(18)(this, it) as ReadableSuspendHandler }
            module.single<SubscriptionRepositoryImpl>() { IndexedFactory(19)(this, it) as SubscriptionRepositoryImpl }
            module.single<CachedSubscriptionsHandler>() { IndexedFactory(20)(this, it) as CachedSubscriptionsHandler }
            module.single<PurchaseLauncher>() { IndexedFactory(21)(this, it) as PurchaseLauncher }
            module.single<PaywallLauncher>() { IndexedFactory(23)(this, it) as PaywallLauncher }
            // RemoveAdsPopupConfigResolver, VariantFetcher and VariantLookup are factories, so
            // each injection gets a fresh object, while the billing and repository entries above
            // stay shared.
            module.factory<RemoveAdsPopupConfigResolver>() { IndexedFactory(24)(this, it) as RemoveAdsPopupConfigResolver }
            module.factory<VariantFetcher>() { IndexedFactory(25)(this, it) as VariantFetcher }
            module.factory<VariantLookup>() { IndexedFactory(26)(this, it) as VariantLookup }
            // FrequencyChecker is a single placed among factories. As one instance, whatever it
            // holds is shared by every class that injects it.
            module.single<FrequencyChecker>() { IndexedFactory(28)(this, it) as FrequencyChecker }
            module.factory<DependencyFactory>() { IndexedFactory(29)(this, it) as DependencyFactory }
            module.factory<RemoveAdBannerResolver>() { IndexedFunction(0)(this, it) as RemoveAdBannerResolver }
            module.factory<ProductDetailsLookup>() { IndexedFunction(1)(this, it) as ProductDetailsLookup }
            // InAppManager is referenced without an import, so it resolves to the type of that
            // name in this package.
            module.single<InAppManager>() { IndexedFunction(2)(this, it) as InAppManager }
            Unit
        }
        // Kind 12 registers one qualified single (the CoroutineDispatcher imported as
        // CacheReadDispatcher) and 29 factories for paywall, banner and popup types. Each of those
        // 29 is built fresh for every injection.
        12 -> run {
            val module = (input as Module)
            val qualifier = IapModules.dispatcherQualifier
            // The dispatcher is filed only under IapModules.dispatcherQualifier. Code must request
            // it with that qualifier, because an unqualified CoroutineDispatcher lookup does not
            // match this entry.
            module.single<CacheReadDispatcher>(qualifier) { IndexedFactory(27)(this, it) as CacheReadDispatcher }
            module.factory<BillingViewModel>() { IndexedLambda(21)(this, it) as BillingViewModel }
            module.factory<RemoveAdsPopupViewModel>() { IndexedFactory(2)(this, it) as RemoveAdsPopupViewModel }
            module.factory<WatchAdViewModel>() { IndexedFactory(3)(this, it) as WatchAdViewModel }
            module.factory<DiscountPopupViewModel>() { IndexedFactory(4)(this, it) as DiscountPopupViewModel }
            module.factory<DiscountFullScreenBannerViewModel>() { IndexedFactory(5)(this, it) as DiscountFullScreenBannerViewModel }
            module.factory<DefaultPlanSelector>() { IndexedFactory(6)(this, it) as DefaultPlanSelector }
            module.factory<PaywallRouteResolver>() { IndexedFactory(7)(this, it) as PaywallRouteResolver }
            module.factory<SinglePlanTrialViewModel>() { IndexedFactory(8)(this, it) as SinglePlanTrialViewModel }
            module.factory<PlanIdsResolver>() { IndexedFactory(9)(this, it) as PlanIdsResolver }
            module.factory<PaywallStateResolver>() { IndexedFunction(8)(this, it) as PaywallStateResolver }
            module.factory<PaywallPricingViewModel>() { IndexedFunction(12)(this, it) as PaywallPricingViewModel }
            module.factory<FlagSupplier>() { IndexedFunction(13)(this, it) as FlagSupplier }
            module.factory<RemoveAdBannerViewModel>() { IndexedFunction(14)(this, it) as RemoveAdBannerViewModel }
            module.factory<PaywallPresenter>() { IndexedFunction(15)(this, it) as PaywallPresenter }
            // BannerPriceResolver2 is the alias for DefaultBannerPriceResolver, a different class
            // key from BannerPriceResolver on the next line. Both entries are therefore registered
            // and resolved independently, and DefaultBannerDisplayResolver and
            // BannerDisplayResolver follow the same split.
            module.factory<BannerPriceResolver2>() { IndexedLambda(16)(this, it) as BannerPriceResolver2 }
            module.factory<BannerPriceResolver>() { IndexedLambda(17)(this, it) as BannerPriceResolver }
            module.factory<DefaultBannerDisplayResolver>() { IndexedLambda(18)(this, it) as DefaultBannerDisplayResolver }
            module.factory<BannerDisplayResolver>() { IndexedLambda(19)(this, it) as BannerDisplayResolver }
            module.factory<ProCardBannerViewModel>() { IndexedLambda(20)(this, it) as ProCardBannerViewModel }
            module.factory<DiscountBannerViewModel>() { IndexedLambda(22)(this, it) as DiscountBannerViewModel }
            module.factory<FloatingPlanUseCase>() { IndexedLambda(23)(this, it) as FloatingPlanUseCase }
            module.factory<ProductLookup>() { IndexedLambda(24)(this, it) as ProductLookup }
            module.factory<FloatingTimerViewModel>() { IndexedLambda(25)(this, it) as FloatingTimerViewModel }
            module.factory<BrilaVioPriceResolver>() { IndexedLambda(26)(this, it) as BrilaVioPriceResolver }
            // ConfigRepo is registered twice under two qualifiers. Distinct qualifiers make
            // distinct keys, so both entries coexist, and an unqualified get<ConfigRepo>() matches
            // neither.
            val qualifier2 = IapModules.primaryConfigQualifier
            module.factory<ConfigRepo>(qualifier2) { IndexedLambda(27)(this, it) as ConfigRepo }
            val qualifier3 = IapModules.secondaryConfigQualifier
            module.factory<ConfigRepo>(qualifier3) { IndexedLambda(28)(this, it) as ConfigRepo }
            module.factory<ExitPopupViewModel>() { IndexedLambda(29)(this, it) as ExitPopupViewModel }
            // ExitPopupOrchestrator and SimpleSubExitPopup come last as factories; the block then
            // returns Unit.
            module.factory<ExitPopupOrchestrator>() { IndexedFactory(0)(this, it) as ExitPopupOrchestrator }
            module.factory<SimpleSubExitPopup>() { IndexedFactory(1)(this, it) as SimpleSubExitPopup }
            Unit
        }
        // Kind 13 returns true only when the Activity is a FragmentActivity and
        // BelsaRen.Companion.isAnyPopupShowing returns true for its supportFragmentManager. A
        // plain Activity makes the safe cast yield null, and the elvis turns that into false.
        13 -> run {
            val activity = (input as Activity)
            val androidActivity = activity as? FragmentActivity
            androidActivity?.let {
                BelsaRen.Companion.isAnyPopupShowing(
                    it.supportFragmentManager
                )
            } ?: false
        }
        // Kind 14 runs the same check as kind 13, so both kinds return the same answer for the
        // same Activity.
        14 -> run {
            val activity = (input as Activity)
            val androidActivity = activity as? FragmentActivity
            androidActivity?.let {
                BelsaRen.Companion.isAnyPopupShowing(
                    it.supportFragmentManager
                )
            } ?: false
        }
        // Kind 15 reads all Favcamsdetails rows into FavCams on the caller's connection, largest
        // timestamp first.
        15 -> run {
            // ORDER BY compares stored values. If timestamps are stored as text, the comparison is
            // string order, so "9" comes before "10" in DESC order.
            val res = (input as SQLiteConnection).prepare(
                "SELECT * FROM Favcamsdetails order by timestamp DESC"
            )
            // The finally closes the prepared statement whether the loop finishes or throws, so a
            // failed read does not leave the statement open on the connection.
            try {
                // Each column index is looked up by name once, before any row is read. A missing
                // column throws here, so a renamed column fails before the first row.
                val _cursorIndexOfId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "id"
                )
                val _cursorIndexOfCamId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "cam_id"
                )
                val _cursorIndexOfFavorite = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "favorite"
                )
                val _cursorIndexOfTimestamp = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "timestamp"
                )
                val _result = ArrayList<FavCams>()
                // step() returns true while a row is available. An empty table skips the loop and
                // returns an empty list.
                while (res.step()) {
                    val _item: FavCams
                    val _tmpId: Int
                    // Integer columns are read as Long and narrowed to Int. A stored value beyond
                    // Int range wraps, for example 2147483648 becomes -2147483648.
                    _tmpId = res.getLong(_cursorIndexOfId).toInt()
                    val _tmpCamId: String?
                    if (res.isNull(_cursorIndexOfCamId)) {
                        _tmpCamId = null
                    } else {
                        _tmpCamId = res.getText(_cursorIndexOfCamId)
                    }
                    val _tmpFavorite: Int
                    _tmpFavorite = res.getLong(_cursorIndexOfFavorite).toInt()
                    val _tmpTimestamp: String?
                    if (res.isNull(_cursorIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = res.getText(_cursorIndexOfTimestamp)
                    }
                    // cam_id must be non-null. A NULL there throws NullPointerException at !!, the
                    // whole read fails and no partial list is returned; timestamp may stay null.
                    _item = FavCams(_tmpId,_tmpCamId!!,_tmpFavorite,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                res.close()
            }
        }
        // Kind 16 reads every RecentCams row, largest timestamp first. Every column except id is
        // nullable in the model, so no row is rejected for a NULL value.
        16 -> run {
            val res = (input as SQLiteConnection).prepare(
                "SELECT * FROM RecentCams order by timestamp DESC"
            )
            try {
                val _cursorIndexOfId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "id"
                )
                val _cursorIndexOfCamId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "cam_id"
                )
                val _cursorIndexOfCountry = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "country"
                )
                val _cursorIndexOfCity = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "city"
                )
                val _cursorIndexOfFavorite = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "favorite"
                )
                val _cursorIndexOfFlagUrl = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "flagUrl"
                )
                val _cursorIndexOfVideotype = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "videotype"
                )
                val _cursorIndexOfTitle = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "title"
                )
                val _cursorIndexOfThumbLink = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "thumbLink"
                )
                val _cursorIndexOfTimestamp = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "timestamp"
                )
                val _result = ArrayList<RecentCams>()
                while (res.step()) {
                    val _item: RecentCams
                    val _tmpId: Int
                    _tmpId = res.getLong(_cursorIndexOfId).toInt()
                    val _tmpCamId: String?
                    if (res.isNull(_cursorIndexOfCamId)) {
                        _tmpCamId = null
                    } else {
                        _tmpCamId = res.getText(_cursorIndexOfCamId)
                    }
                    val _tmpCountry: String?
                    if (res.isNull(_cursorIndexOfCountry)) {
                        _tmpCountry = null
                    } else {
                        _tmpCountry = res.getText(_cursorIndexOfCountry)
                    }
                    val _tmpCity: String?
                    if (res.isNull(_cursorIndexOfCity)) {
                        _tmpCity = null
                    } else {
                        _tmpCity = res.getText(_cursorIndexOfCity)
                    }
                    // Unlike kind 15, favorite is Int? here: it is checked with isNull first, so a
                    // NULL stays null.
                    val _tmpFavorite: Int?
                    if (res.isNull(_cursorIndexOfFavorite)) {
                        _tmpFavorite = null
                    } else {
                        _tmpFavorite = res.getLong(_cursorIndexOfFavorite).toInt()
                    }
                    val _tmpFlagUrl: String?
                    if (res.isNull(_cursorIndexOfFlagUrl)) {
                        _tmpFlagUrl = null
                    } else {
                        _tmpFlagUrl = res.getText(_cursorIndexOfFlagUrl)
                    }
                    val _tmpVideotype: String?
                    if (res.isNull(_cursorIndexOfVideotype)) {
                        _tmpVideotype = null
                    } else {
                        _tmpVideotype = res.getText(_cursorIndexOfVideotype)
                    }
                    val _tmpTitle: String?
                    if (res.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = res.getText(_cursorIndexOfTitle)
                    }
                    val _tmpThumbLink: String?
                    if (res.isNull(_cursorIndexOfThumbLink)) {
                        _tmpThumbLink = null
                    } else {
                        _tmpThumbLink = res.getText(_cursorIndexOfThumbLink)
                    }
                    val _tmpTimestamp: String?
                    if (res.isNull(_cursorIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = res.getText(_cursorIndexOfTimestamp)
                    }
                    // RecentCams receives its values by position. Swapping two String arguments
                    // would still compile but put data in the wrong fields.
                    _item = RecentCams(_tmpId,_tmpCamId,_tmpCountry,_tmpCity,_tmpFavorite,_tmpFlagUrl,_tmpVideotype,_tmpTitle,_tmpThumbLink,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                res.close()
            }
        }
        // Kind 17 removes all RecentCams rows.
        17 -> run {
            val res = (input as SQLiteConnection).prepare(
                "DELETE FROM RecentCams"
            )
            try {
                // A single step() executes the DELETE. The branch returns null rather than a row
                // count, and the finally closes the statement.
                res.step()
                null
            } finally {
                res.close()
            }
        }
        // Kind 18 reads the locations table, highest id first, into LocationModel.
        18 -> run {
            val res = (input as SQLiteConnection).prepare(
                "SELECT * FROM locations ORDER BY id DESC"
            )
            try {
                val _cursorIndexOfId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "id"
                )
                val _cursorIndexOfName = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "name"
                )
                val _cursorIndexOfLocation = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "location"
                )
                val _cursorIndexOfLocationAddress = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "locationAddress"
                )
                val _result = ArrayList<LocationModel>()
                while (res.step()) {
                    val _item: LocationModel
                    val _tmpId: Int
                    // id is narrowed from Long exactly as in kind 15, with the same wrap for
                    // values beyond Int range.
                    _tmpId = res.getLong(_cursorIndexOfId).toInt()
                    val _tmpName: String?
                    if (res.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = res.getText(_cursorIndexOfName)
                    }
                    val _tmpLocation: String?
                    if (res.isNull(_cursorIndexOfLocation)) {
                        _tmpLocation = null
                    } else {
                        _tmpLocation = res.getText(_cursorIndexOfLocation)
                    }
                    val _tmpLocationAddress: String?
                    if (res.isNull(_cursorIndexOfLocationAddress)) {
                        _tmpLocationAddress = null
                    } else {
                        _tmpLocationAddress = res.getText(_cursorIndexOfLocationAddress)
                    }
                    // name, location and locationAddress must all be non-null. Any NULL among them
                    // throws NullPointerException at !! and aborts the whole list.
                    _item = LocationModel(_tmpId,_tmpName!!,_tmpLocation!!,_tmpLocationAddress!!)
                    _result.add(_item)
                }
                _result
            } finally {
                res.close()
            }
        }
        // Kind 19 applies the same columns, order and non-null rules as kind 18 to the parking
        // table, building ParkingModel instead.
        19 -> run {
            val res = (input as SQLiteConnection).prepare(
                "SELECT * FROM parking ORDER BY id DESC"
            )
            try {
                val _cursorIndexOfId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "id"
                )
                val _cursorIndexOfName = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "name"
                )
                val _cursorIndexOfLocation = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "location"
                )
                val _cursorIndexOfLocationAddress = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "locationAddress"
                )
                val _result = ArrayList<ParkingModel>()
                while (res.step()) {
                    val _item: ParkingModel
                    val _tmpId: Int
                    _tmpId = res.getLong(_cursorIndexOfId).toInt()
                    val _tmpName: String?
                    if (res.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = res.getText(_cursorIndexOfName)
                    }
                    val _tmpLocation: String?
                    if (res.isNull(_cursorIndexOfLocation)) {
                        _tmpLocation = null
                    } else {
                        _tmpLocation = res.getText(_cursorIndexOfLocation)
                    }
                    val _tmpLocationAddress: String?
                    if (res.isNull(_cursorIndexOfLocationAddress)) {
                        _tmpLocationAddress = null
                    } else {
                        _tmpLocationAddress = res.getText(_cursorIndexOfLocationAddress)
                    }
                    // As in kind 18, a NULL in any of the three text columns ends the read with
                    // NullPointerException.
                    _item = ParkingModel(_tmpId,_tmpName!!,_tmpLocation!!,_tmpLocationAddress!!)
                    _result.add(_item)
                }
                _result
            } finally {
                res.close()
            }
        }
        else -> run {
            // The else branch reads the timezones table, highest id first, into TimezoneModel.
            // Because it is the fallback, any kind above 19 or below 0 runs this query.
            val res = (input as SQLiteConnection).prepare(
                "SELECT * FROM timezones ORDER BY id DESC"
            )
            try {
                val _cursorIndexOfId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "id"
                )
                val _cursorIndexOfTimezoneId = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "timezoneId"
                )
                val _cursorIndexOfName = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "name"
                )
                val _cursorIndexOfTimezoneStandard = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "timezoneStandard"
                )
                val _cursorIndexOfFlag = androidx.room.util.getColumnIndexOrThrow(
                    res,
                    "flag"
                )
                val _result = ArrayList<TimezoneModel>()
                while (res.step()) {
                    val _item: TimezoneModel
                    val _tmpId: Int
                    _tmpId = res.getLong(_cursorIndexOfId).toInt()
                    val _tmpTimezoneId: String?
                    if (res.isNull(_cursorIndexOfTimezoneId)) {
                        _tmpTimezoneId = null
                    } else {
                        _tmpTimezoneId = res.getText(_cursorIndexOfTimezoneId)
                    }
                    val _tmpName: String?
                    if (res.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = res.getText(_cursorIndexOfName)
                    }
                    val _tmpTimezoneStandard: String?
                    if (res.isNull(_cursorIndexOfTimezoneStandard)) {
                        _tmpTimezoneStandard = null
                    } else {
                        _tmpTimezoneStandard = res.getText(_cursorIndexOfTimezoneStandard)
                    }
                    val _tmpFlag: String?
                    if (res.isNull(_cursorIndexOfFlag)) {
                        _tmpFlag = null
                    } else {
                        _tmpFlag = res.getText(_cursorIndexOfFlag)
                    }
                    // timezoneId, name and timezoneStandard must be non-null, or !! throws
                    // NullPointerException; flag may be null and passes through unchanged.
                    _item = TimezoneModel(_tmpId,_tmpTimezoneId!!,_tmpName!!,_tmpTimezoneStandard!!,_tmpFlag)
                    _result.add(_item)
                }
                _result
            } finally {
                res.close()
            }
        }
    }
}
