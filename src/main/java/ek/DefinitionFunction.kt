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
import app.resources.BelsaRen
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.data.viewmodel.FeedbackViewModel
import app.data.viewmodel.NearbyViewModel
import app.data.viewmodel.PlaceSearchViewModel
import app.data.viewmodel.TimezoneViewModel
import xk.ElevationApi
import xk.PlacesApiService
import app.cam.storage.FavRecentCamsDao
import app.cam.storage.TimezoneDao
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

class DefinitionFunction(val caseId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        0 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        1 -> {
            val _this = p1 as h2.b_2
            val result = p2 as h2.e_2
            val builder = result.a
            val states = result.b
            val xs = states.b
            val ys = states.c
            val bitmask = states.a
            // The control array carries one extra trailing word, so the last real group is size
            // minus 2; below zero means no slots to scan.
            val lastGroup = bitmask.size - 2
            // Scans the occupied slots group by group; each byte of a control word describes one slot.
            if (lastGroup >= 0) {
                var i = 0
                while (true) {
                    var word = bitmask[i]
                    // A group holds at least one occupied slot unless every byte has its high bit
                    // set; an all-empty or all-deleted word matches the mask and is skipped.
                    if ((word.inv() shl 7) and word and -9187201950435737472L != -9187201950435737472L) {
                        // Full groups span 8 slots; the last group may be partial, so the count
                        // drops to 8 minus one when i equals lastGroup, which matches the earlier
                        // break below.
                        val bitsCount = 8 - ((i - lastGroup).inv() ushr 31)
                        for (j in 0 until bitsCount) {
                            // A control byte below 128 marks an occupied slot; empty and deleted
                            // markers have the high bit set.
                            if ((word and 0xffL) < 128L) {
                                // Slot index is group times 8 plus the byte position, e.g. group
                                // 2, byte 3 gives 19.
                                val index = (i shl 3) + j
                                val key = xs[index]
                                val v_in_m = (ys[index] as h2.g_2).c()
                                // Empty results are removed rather than stored, so the builder
                                // never keeps a key mapped to an empty value.
                                if (v_in_m.isEmpty()) {
                                    builder.remove(key)
                                } else {
                                    builder.put(key, v_in_m)
                                }
                            }
                            word = word shr 8
                        }
                        if (bitsCount != 8) break
                    }
                    if (i == lastGroup) break else i += 1
                }
            }
            // An empty builder is reported as null so callers need not test for emptiness.
            if (builder.isEmpty()) null else builder
        }
        2 -> {
            p1 as h2.b_2
            p2
        }
        3 -> {
            val s = p1 as String
            val e = p2 as CoroutineContext.Element
            if (s.isEmpty()) e.toString() else "$s, $e"
        }
        4 -> {
            val _this = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            var k: CoroutineContext = element
            // The new element replaces any element with the same key before the rest is rebuilt.
            val removed = _this.minusKey(element.key)
            if (removed !== EmptyCoroutineContext) {
                // A continuation interceptor, when present, is kept outermost so it stays at the
                // end of the combined context and is found quickly.
                val e = removed[ContinuationInterceptor]
                if (e == null) {
                    k = hj.b_2(element, removed)
                } else {
                    val j = removed.minusKey(ContinuationInterceptor)
                    // When the interceptor was the only other element, the result is just the
                    // interceptor paired with the new element.
                    if (j === EmptyCoroutineContext) {
                        k = hj.b_2(e, element)
                    } else {
                        val inner = hj.b_2(element, j)
                        k = hj.b_2(e, inner)
                    }
                }
            }
            k
        }
        5 -> {
            val i = p1 as Int
            p2 as CoroutineContext.Element
            i + 1
        }
        6 -> {
            var i = p1
            val e = p2 as CoroutineContext.Element
            if (e is ik.w_2) {
                // The fold accumulator starts as a non-Int marker; a non-Int value counts as one
                // so the first match gives 2 unless a zero count returns the element itself.
                val n = (p1 as? Int) ?: 1
                i = if (n == 0) e else n + 1
            }
            i
        }
        7 -> {
            var m = p1 as ik.w_2?
            val e = p2 as CoroutineContext.Element
            if (m == null) {
                // Keeps the first matching element seen in the fold; later ones never replace it.
                m = e as? ik.w_2
            }
            m
        }
        8 -> {
            val z = p1 as ik.z_2
            val e = p2 as CoroutineContext.Element
            if (e is ik.w_2) {
                // Each matching element records its value and itself at the same index in two
                // parallel arrays, then advances the shared index.
                val value = e.c(z.a)
                val index = z.d
                z.b[index] = value
                z.d = index + 1
                z.c[index] = e
            }
            z
        }
        9 -> {
            val clazz = p1 as KClass<*>
            val types = p2 as List<*>
            val serializers = a.a_2.F(uk.e_2.a, types, true)!!
            a.a_2.w(clazz, serializers, nk.j_2(types, 0))
        }
        10 -> {
            val clazz = p1 as KClass<*>
            val types = p2 as List<*>
            val serializers = a.a_2.F(uk.e_2.a, types, true)!!
            val serializer = a.a_2.w(clazz, serializers, nk.j_2(types, 1))
            // Only a non-null serializer is wrapped; a null lookup stays null.
            if (serializer != null) d0.c_2.U(serializer) else null
        }
        11 -> {
            val factoryTopics = p1 as Boolean
            BelsaRen.Companion.create(p2 as Int, factoryTopics)
        }
        12 -> {
            val first = p1 as CamerasObject
            val second = p2 as CamerasObject
            // Both titles must be non-null; a missing title throws instead of sorting.
            val title = first.title!!
            val otherTitle = second.title!!
            title.compareTo(otherTitle)
        }
        13 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            PlaceSearchViewModel(
                _this.get<AdsManager>() as AdsManager,
                _this.get<RemoteConfigRepository>() as RemoteConfigRepository,
                _this.get<NotificationManager2>() as NotificationManager2,
                _this.get<AdsLoader>() as AdsLoader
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
            FirebaseDatabase.getInstance().getReference()
        }
        17 -> ((p1 as org.koin.core.scope.Scope).get<CamsDb>() as CamsDb).getFavoriteDao()
        18 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val context = _this.get<Context>() as Context
            // The first resolved instance is cached in AdsManager.instance and returned on every
            // later call, with its prefs set before it is published.
            AdsManager.instance ?: AdsManager().also { instance ->
                instance.prefs = PreferenceManager.getDefaultSharedPreferences(context)
                AdsManager.instance = instance
                instance
            }
        }
        19 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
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
            Retrofit.Builder().baseUrl(network.ApiBaseUrls.elevation).addConverterFactory(GsonConverterFactory.create()).build().create(ElevationApi::class.java) as ElevationApi
        }
        28 -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            val repository = _this.get<RemoteConfigRepository>() as RemoteConfigRepository
            FeedbackViewModel().apply {
                store = repository
                // Each model gets a new empty saved-state handle rather than one restored from
                // prior state.
                savedStateHandle = androidx.lifecycle.SavedStateHandle()
            }
        }
        else -> {
            val _this = p1 as org.koin.core.scope.Scope
            val it = p2 as org.koin.core.parameter.ParametersHolder
            // A missing Application binding is rethrown with a message naming the setup call that
            // supplies it.
            try {
                _this.get<Application>() as Application
            } catch (error: rm.a_2) {
                throw androidx.concurrent.futures.c_2("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.", 3)
            }.let { application ->
                BillingManager(application)
            }
        }
    }
}
