/*
 * Dispatches one two-argument function by caseId, which is fixed per instance, so each instance
 * always runs the same branch. Kinds 0 to 7 are fold steps over coroutine context elements, with
 * p1 as the accumulator and p2 as the element. Kinds 9 and 10 look up kotlinx serializers. Kind 12
 * compares cameras. Kind 13 onward and the else branch are Koin definitions that build objects
 * from a scope. Passing p1 or p2 of the wrong kind throws ClassCastException at the first cast.
 */
package ek

import org.koin.core.scope.get
import org.koin.android.ext.koin.androidContext

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import app.dashboard.pricing.DirectionsClient
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.LanguageManager
import app.dashboard.pricing.NotificationManager2
import app.dashboard.pricing.PlacesApi
import app.dashboard.pricing.RemoteConfigRepository
import app.dashboard.pricing.ReviewManager
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import billing.BillingManager
import app.ui.AdsLoader
import app.ui.AdsManager
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.data.viewmodel.FeedbackViewModel
import app.data.viewmodel.NearbyViewModel
import app.data.viewmodel.GpsCamViewModel
import app.data.viewmodel.TimezoneViewModel
import xk.ElevationApi
import xk.PlacesApiService
import app.cam.storage.FavRecentCamsDao
import app.cam.storage.TimezoneDao
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.error.NoDefinitionFoundException

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
class DefinitionFunction(val caseId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        // CoroutineContext.plus replaces any element in p1 that has the same key as p2.
        0 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        // Kinds 1, 2, 8 and 11 are library internals (Compose's scope-map builder, the coroutines
        // ThreadState fold, a factory nothing names) with no public API doing the same; nothing in
        // the app reaches them.
        1, 2, 8, 11 -> throw UnsupportedOperationException("DefinitionFunction kind $caseId: library internal")
        3 -> {
            val s = p1 as String
            val e = p2 as CoroutineContext.Element
            if (s.isEmpty()) e.toString() else "$s, $e"
        }
        // Merges the element into the context and moves any ContinuationInterceptor to the end.
        // Example: p1 = [A, Interceptor] and p2 = B give removed = [A, Interceptor], j = [A], and
        // the result A + B + Interceptor.
        4 -> {
            val _this = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            var k: CoroutineContext = element
            val removed = _this.minusKey(element.key)
            // When p1 held nothing but the element's own key, the result is the element alone.
            if (removed !== EmptyCoroutineContext) {
                val e = removed[ContinuationInterceptor]
                if (e == null) {
                    k = removed + element
                } else {
                    val j = removed.minusKey(ContinuationInterceptor)
                    // Only the interceptor remained, so the result is the element followed by the
                    // interceptor.
                    if (j === EmptyCoroutineContext) {
                        k = element + e
                    } else {
                        val inner = j + element
                        k = inner + e
                    }
                }
            }
            k
        }
        // Folding from 0 counts every element, whatever its type; the cast only checks that p2 is
        // an element.
        5 -> {
            val i = p1 as Int
            p2 as CoroutineContext.Element
            i + 1
        }
        // Counts ThreadContextElements, but the result is the element itself when there is exactly
        // one. Starting from 0, the first one replaces the count. At the second, p1 is no longer
        // an Int, so n falls back to 1 and the result is 2. A third gives 3. Other elements pass
        // the accumulator through unchanged.
        6 -> {
            var i = p1
            val e = p2 as CoroutineContext.Element
            if (e is ThreadContextElement<*>) {
                val n = (p1 as? Int) ?: 1
                i = if (n == 0) e else n + 1
            }
            i
        }
        // Keeps the first ThreadContextElement seen. Later ones are ignored, and other elements
        // leave a null accumulator null.
        7 -> {
            var m = p1 as ThreadContextElement<*>?
            val e = p2 as CoroutineContext.Element
            if (m == null) {
                m = e as? ThreadContextElement<*>
            }
            m
        }
        9 -> {
            val clazz = p1 as KClass<*>
            val types = p2 as List<*>
            // Each type argument is looked up outside runCatching, so a missing argument
            // serializer throws. Only a failed lookup for the class itself gives null.
            val serializers = types.map { EmptySerializersModule().serializer(it as KType) }
            runCatching { EmptySerializersModule().serializer(clazz, serializers, false) }.getOrNull()
        }
        // Does the same lookup as kind 9, but wraps a found serializer so it also accepts null. No
        // serializer still gives null.
        10 -> {
            val clazz = p1 as KClass<*>
            val types = p2 as List<*>
            val serializers = types.map { EmptySerializersModule().serializer(it as KType) }
            val serializer = runCatching { EmptySerializersModule().serializer(clazz, serializers, false) }.getOrNull()
            if (serializer != null) (serializer as kotlinx.serialization.KSerializer<Any>).nullable else null
        }
        // Uses case-sensitive String.compareTo on titles. A null title on either side throws
        // through !!.
        12 -> {
            val first = p1 as CamerasObject
            val second = p2 as CamerasObject
            val title = first.title!!
            val otherTitle = second.title!!
            title.compareTo(otherTitle)
        }
        13 -> {
            // From here on, p1 is the resolving scope and p2 the parameters, which no branch
            // reads. Every get must find a registered definition, or resolution throws.
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            GpsCamViewModel(
                _this.get<AdsManager>() as AdsManager,
                _this.androidContext()
            )
        }
        14 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            NearbyViewModel(
                _this.get<DirectionsClient>() as DirectionsClient,
                _this.get<RemoteConfigRepository>() as RemoteConfigRepository
            )
        }
        15 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            TimezoneViewModel(
                _this.get<DirectionsClient>() as DirectionsClient,
                _this.get<RemoteConfigRepository>() as RemoteConfigRepository
            )
        }
        16 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            // Returns the root reference of the default Firebase database.
            FirebaseDatabase.getInstance().getReference()
        }
        17 -> ((p1 as org.koin.core.scope.Scope).get<CamsDb>() as CamsDb).getFavoriteDao()
        18 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val context = _this.get<Context>() as Context
            // Reuses AdsManager.instance when it is set. Otherwise it creates one, gives it the
            // resolved Context's default shared preferences, and stores it, so later resolutions
            // return that same object.
            AdsManager.instance ?: AdsManager().also { instance ->
                instance.prefs = PreferenceManager.getDefaultSharedPreferences(context)
                AdsManager.instance = instance
                instance
            }
        }
        19 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            // Resolves the five dependencies in argument order; any missing one stops
            // construction.
            RemoteConfigRepository(_this.get<AdsManager>()
            as AdsManager, _this.get<DatabaseReference>() as DatabaseReference
            ,
            _this.get<FavRecentCamsDao>() as FavRecentCamsDao
            , _this.get<FirebaseRemoteConfig>()
            as FirebaseRemoteConfig
            , _this.get<ElevationApi>() as ElevationApi)
        }
        20 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            LanguageManager()
        }
        21 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            PlacesApi(_this.get<PlacesApiService>() as PlacesApiService)
        }
        22 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            CountryRepository(_this.androidContext())
        }
        23 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            ReviewManager(_this.get<TimezoneDao>() as TimezoneDao,
            _this.get<CountryRepository>() as CountryRepository)
        }
        24 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            NotificationManager2(_this.androidContext(),
            _this.get<AdsManager>() as AdsManager)
        }
        25 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            DirectionsClient(_this.androidContext())
        }
        26 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            AdsLoader(_this.androidContext())
        }
        27 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            // Builds a new Retrofit client with a Gson converter each time this runs and returns
            // its ElevationApi implementation.
            Retrofit.Builder().baseUrl(network.ApiBaseUrls.elevation).addConverterFactory(GsonConverterFactory.create()).build().create(ElevationApi::class.java) as ElevationApi
        }
        28 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            val repository = _this.get<RemoteConfigRepository>() as RemoteConfigRepository
            // The repository and a new, empty SavedStateHandle are assigned only after the
            // constructor has run.
            FeedbackViewModel().apply {
                store = repository
                savedStateHandle = androidx.lifecycle.SavedStateHandle()
            }
        }
        else -> {
            // Handles every caseId not matched above, including negative values and values above
            // 28.
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            // A missing Application definition is rethrown as MissingAndroidContextException,
            // pointing at the androidContext() setup. Otherwise the Application builds the
            // BillingManager.
            try {
                _this.get<Application>() as Application
            } catch (error: NoDefinitionFoundException) {
                throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
            }.let { application ->
                BillingManager(application)
            }
        }
    }
}
