package androidx.compose.runtime

import adapters.DashboardAdapter
import app.core.Analytics
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import base.BaseActivity
import app.billing.BillingManager
import app.billing.PurchaseQueryListener
import app.camlist.CamItemViewHolder
import app.camlist.SelectableCamViewHolder
import com.hm.admanagerx.isOnline
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.launchAfterLoadedOpenInter
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.data.model.DashboardItem
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.DistanceFinderActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LevelMeterActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlacesActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.OxygenLevelActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SensorActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity
import kotlin.jvm.internal.Ref
import app.paywall3.FooterPaywallDialog
import app.paywall3.PaywallDialogFragment
import paywall.PaywallRequest
import ads.DiscountPopupDialog
import ads.PopupDialogFragment
import ads.RemoveAdsDialog
import app.banner.BillingViewModel
import app.resources.BelsaRen
import app.resources.PaywallIds
import app.paywall7.PaywallFragment3
import app.ui.ViewUtils
import app.paywall6.DiscountPopupUiState
import app.paywall6.PlanUiModel
import app.paywall6.RemoveAdsPopupUiState
import app.data.viewmodel.MainViewModel

/** Runs one of several bundled actions, chosen by [a], on the captured values [b] and [c]. */
class w2_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (a) {
            0 -> {
                val set = b as d1.h0_2
                val consumer = c as f0_2
                val keys = set.b
                val meta = set.a
                val last = meta.size - 2
                // Walks the metadata words and hands every occupied slot to the consumer.
                if (last >= 0) {
                    var group = 0
                    while (true) {
                        var word = meta[group]
                        // A group is skipped only when every byte has its high bit set and the
                        // byte is not the all-ones sentinel pattern, i.e. the whole group holds no
                        // occupied slot.
                        if (((word.inv() shl 7) and word and 0x8080808080808080uL.toLong()) != 0x8080808080808080uL.toLong()) {
                            // Every group but the final one yields 8 slots; the final group yields
                            // fewer, since (group - last).inv() ushr 31 is 1 only while group <
                            // last.
                            val slots = 8 - ((group - last).inv() ushr 31)
                            for (slot in 0 until slots) {
                                // A control byte below 0x80 marks a full slot; bytes with the high
                                // bit set are empty or deleted.
                                val valid = (word and 0xFF) < 0x80
                                if (valid) {
                                    // The key index is group * 8 + slot, because each metadata
                                    // word packs eight one-byte slots.
                                    consumer.z(keys[group shl 3 or slot])
                                }
                                // The next slot's control byte is shifted into the low byte, so
                                // the check above always reads the current slot.
                                word = word shr 8
                            }
                            // A short group can only be the final one, so the walk stops after it.
                            if (slots != 8) break
                        }
                        if (group == last) break
                        group++
                    }
                }
                Unit
            }
            1 -> (b as bk.q_2).a(c as CharSequence)
            2 -> {
                val fragment = b as PaywallDialogFragment
                val request = c as PaywallRequest
                val companion = PaywallDialogFragment.Companion
                fragment.notifyDismissed(request)
                fragment.close()
                Unit
            }
            3 -> {
                val fragment = b as FooterPaywallDialog
                val request = c as PaywallRequest
                val companion = FooterPaywallDialog.Companion
                fragment.reportDismissed(request)
                fragment.dismissAllowingStateLoss()
                Unit
            }
            4 -> {
                val dashboard = b as Dashboard
                val module = c as String
                // These modules need a network connection; the offline check runs before any
                // analytics event or navigation.
                val isOnlineModule = setOf("live_weather", "your_parking", "satellite", "find_distance", "altitude", "my_location", "share_location", "voice_navigation", "meet_me_in_middle", "nearby_places", "oxygen_level").contains(module)
                if (isOnlineModule && !isOnline(dashboard)) {
                    ViewUtils.showNoInternetDialog(dashboard)
                    return Unit
                }
                val clazz: Class<*>? = when (module) {
                    "voice_navigation" -> VoiceNavigation::class.java
                    "level_meter" -> LevelMeterActivity::class.java
                    "oxygen_level" -> OxygenLevelActivity::class.java
                    "satellite" -> LiveSatelliteViewActivity::class.java
                    "speedometer" -> SpeedMeterActivity::class.java
                    "find_distance" -> DistanceFinderActivity::class.java
                    "sensor" -> SensorActivity::class.java
                    "nearby_places" -> NearbyPlacesActivity::class.java
                    "gps_cam" -> GpsCamActivity::class.java
                    "meet_me_in_middle" -> MeetMiddleActivity::class.java
                    "compass" -> CompassActivity::class.java
                    "your_parking" -> ParkingActivity::class.java
                    "live_weather" -> LiveWeatherActivity::class.java
                    "world_clock" -> WorldClockActivity::class.java
                    "countries" -> CountryInformationActivity::class.java
                    "my_location" -> LocationShareActivity::class.java
                    "altitude" -> AltitudeActivity::class.java
                    else -> null
                }
                if (clazz != null) {
                    Analytics.logEvent("Click_Module_${module}", "user clicked on dashboard module: ${module}")
                    if (clazz == SpeedMeterActivity::class.java) {
                        // The speed meter opens only for premium users; others see the paywall
                        // when online and the no-internet dialog otherwise.
                        if (dashboard.preferences.getBoolean("isPremium")) {
                            // When an interstitial is shown, it starts the activity itself through
                            // the callback, so the direct start runs only when no ad was launched.
                            if (!dashboard.launchAfterLoadedOpenInter("FEATURE_BACK_INTER") { ViewUtils.startActivityWithTransition(dashboard, clazz, null) }) {
                                ViewUtils.startActivityWithTransition(dashboard, clazz, null)
                            }
                        } else if (isOnline(dashboard)) {
                            dashboard.showPaywall(true)
                        } else {
                            ViewUtils.showNoInternetDialog(dashboard)
                        }
                    } else if (!dashboard.launchAfterLoadedOpenInter("FEATURE_BACK_INTER") { ViewUtils.startActivityWithTransition(dashboard, clazz, null) }) {
                        ViewUtils.startActivityWithTransition(dashboard, clazz, null)
                    }
                    // When no ad was shown, the next ad reload is skipped while online.
                    if (!dashboard.adShown && isOnline(dashboard)) {
                        dashboard.skipAdReload = true
                    }
                }
                Unit
            }
            5 -> {
                (b as (PlanUiModel) -> Unit)(c as PlanUiModel)
                Unit
            }
            6 -> {
                (b as LocationShareActivity).finishWithLocation(c as LocationModel)
                Unit
            }
            7 -> {
                val activity = b as ParkingListActivity
                val parking = c as ParkingModel
                val viewModel = activity.viewModel.value as MainViewModel
                viewModel.saveParking(parking)
                Unit
            }
            8 -> {
                val fragment = b as PopupDialogFragment
                val view = c as View
                val companion = PopupDialogFragment.Companion
                fragment.onRootViewReady(view)
                Unit
            }
            9 -> {
                val fragment = b as DiscountPopupDialog
                val uiState = c as DiscountPopupUiState
                val companion = DiscountPopupDialog.Companion
                // A null plan id means nothing is selected, so no purchase starts.
                uiState.planId?.let { planId ->
                    fragment.onPurchaseStarting()
                    val vm = fragment.viewModelLazy.value as BillingViewModel
                    vm.launchPurchaseFlow(fragment.requireActivity(), planId, uiState.productType, x_2(4, fragment, planId))
                }
                Unit
            }
            10 -> {
                val fragment = b as DiscountPopupDialog
                val view = c as View
                val companion = DiscountPopupDialog.Companion
                // Layout variant 5 puts the countdown in a different view from the other layouts.
                val timerViewId = if (fragment.layoutVariant == 5) PaywallIds.timerBand else PaywallIds.expiryRow
                view.findViewById<View>(timerViewId)?.setVisibility(View.GONE)
                Unit
            }
            11 -> {
                val fragment = b as RemoveAdsDialog
                val uiState = c as RemoveAdsPopupUiState
                val companion = RemoveAdsDialog.Companion
                uiState.planId?.let { planId ->
                    val vm = fragment.viewModelLazy.value as BillingViewModel
                    vm.launchPurchaseFlow(fragment.requireActivity(), planId, uiState.productType, x_2(5, fragment, planId))
                }
                Unit
            }
            12 -> {
                val adapter = b as DashboardAdapter
                val item = c as DashboardItem
                val remoteConfig = adapter.dataRepository
                val context: Context = adapter.activity!!
                // The same online-only set as the dashboard branch; the check runs before any
                // analytics event or navigation.
                val isOnlineModule = item.name in setOf("voice_navigation", "oxygen_level", "satellite", "find_distance", "nearby_places", "meet_me_in_middle", "your_parking", "live_weather", "my_location", "share_location", "altitude")
                if (isOnlineModule && !isOnline(context)) {
                    ViewUtils.showNoInternetDialog(context)
                    return Unit
                }
                val cls: Class<*>? = when (item.name) {
                    "voice_navigation" -> VoiceNavigation::class.java
                    "level_meter" -> LevelMeterActivity::class.java
                    "speedometer" -> SpeedMeterActivity::class.java
                    "oxygen_level" -> OxygenLevelActivity::class.java
                    "satellite" -> LiveSatelliteViewActivity::class.java
                    "find_distance" -> DistanceFinderActivity::class.java
                    "sensor" -> SensorActivity::class.java
                    "nearby_places" -> NearbyPlacesActivity::class.java
                    "gps_cam" -> GpsCamActivity::class.java
                    "meet_me_in_middle" -> MeetMiddleActivity::class.java
                    "compass" -> CompassActivity::class.java
                    "your_parking" -> ParkingActivity::class.java
                    "live_weather" -> LiveWeatherActivity::class.java
                    "world_clock" -> WorldClockActivity::class.java
                    "countries" -> CountryInformationActivity::class.java
                    "my_location" -> LocationShareActivity::class.java
                    "altitude" -> AltitudeActivity::class.java
                    else -> null
                }
                if (cls != null) {
                    Analytics.logEvent("Click_Module_${item.name}", "user clicked on dashboard module: ${item.name}")
                    if (cls == SpeedMeterActivity::class.java) {
                        if (remoteConfig.prefs.getBoolean("isPremium")) {
                            com.bumptech.glide.d_2.b(context, cls)
                        } else {
                            // When the adapter's context is not the dashboard, a paywall activity
                            // is started directly, with the remote config choosing which one.
                            val dashboard = context as? Dashboard
                            if (dashboard != null) {
                                dashboard.showPaywall(true)
                            } else {
                                val target = if (remoteConfig.mainPaywallVariant == 1) NewPaywallVariantActivity::class.java else PremiumActivity::class.java
                                context.startActivity(Intent(context, target).putExtra("from_dashboard", true))
                            }
                        }
                    } else {
                        com.bumptech.glide.d_2.b(context, cls)
                    }
                }
                Unit
            }
            13 -> {
                val viewHolder = b as CamItemViewHolder
                val data = c as CamerasObject
                val context = viewHolder.favoriteView.context
                (context as MainActivity).setFavorite(data.cam_id, false)
                Unit
            }
            14 -> {
                val data = b as CamerasObject
                val viewHolder = c as SelectableCamViewHolder
                // The favorite flag is stored as 1 or 0, and any value other than 1 becomes 1 on
                // toggle.
                data.favorite = if (data.favorite == 1) 0 else 1
                val context = viewHolder.favoriteView.context
                (context as MainActivity).setFavorite(data.cam_id, data.favorite == 1)
                // The context is checked again because the toast runs after the state change and
                // may not have a context.
                viewHolder.favoriteView.context?.let { ctx ->
                    val toastText = if (data.favorite == 1) R.string.added_to_favorite else R.string.removed_from_favorite
                    ViewUtils.showToastSafely(ctx, ctx.getString(toastText))
                }
                Unit
            }
            15 -> {
                val query = b as j2.c_2
                val key = c
                val owned = query.a
                val table = owned.d
                var found: j2.h_2? = null
                var fromKeys: Any? = emptyList<Any?>()
                // When owned.E is false, the result stays the empty list.
                if (owned.E) {
                    // Finds the first group whose node, or one of whose slots, holds the key.
                    val reader1 = table.i()
                    try {
                        var i = 0
                        matched@ while (i < table.b) {
                            if (reader1.l(i)) {
                                val storedKey = reader1.n(i)
                                // A match is by identity, either directly or through the wrapped
                                // value a of a g3_2 holder.
                                if (storedKey === key || (storedKey as? g3_2)?.a === key) {
                                    found = j2.h_2(i, null)
                                    break
                                }
                            }
                            val groups = reader1.b
                            val dataIdx = n3_2.c(i, groups)
                            val next = i + 1
                            // A group's slot count is the next group's data start (field 4 of its
                            // 5-int record) minus this group's start; the last group ends at
                            // reader1.e.
                            val slotCount = (if (next < reader1.c) groups[next * 5 + 4] else reader1.e) - dataIdx
                            var j = 0
                            while (j < slotCount) {
                                val value = reader1.h(i, j)
                                if (value === key || (value as? g3_2)?.a === key) {
                                    found = j2.h_2(i, j)
                                    break@matched
                                }
                                j++
                            }
                            i = next
                        }
                    } finally {
                        // The reader is closed in finally so an early break or an exception does
                        // not leave it open.
                        reader1.c()
                    }
                    found?.let { fs ->
                        val groupIndex = fs.a
                        val slotIndex = fs.b
                        // owned.E is checked again and a fresh reader is opened, because the first
                        // reader is already closed here.
                        val groupRef: Any? = if (owned.E) {
                            val reader2 = table.i()
                            try {
                                w2.f_2.V(reader2, groupIndex, slotIndex)
                            } finally {
                                reader2.c()
                            }
                        } else fromKeys
                        fromKeys = ej.p_2.C0(owned.F() as Iterable<*>, groupRef as Collection<*>)
                    }
                }
                fromKeys
            }
            16 -> {
                val context = b as Context
                val text = c as String
                try {
                    // The earlier toast is cancelled first so rapid calls replace it instead of
                    // stacking up.
                    val existing = ViewUtils.toast
                    existing?.cancel()
                    // The application context keeps the toast from holding on to a short-lived
                    // activity.
                    val created = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT)
                    ViewUtils.toast = created
                    created?.show()
                    Log.d("TESTING", text.toString())
                    Unit
                } catch (e: Exception) {
                    Log.d("Cvrrrr", "Exception =- $e")
                }
            }
            17 -> {
                val current = b as PaywallHostActivity
                val args = c as PaywallHostActivity
                // A new paywall host is started with the current surface and discount policy
                // before this one ends with code 2002.
                val intent = PaywallHostActivity.newIntent(args, current.getSurface(), postDismissDiscountPolicy = current.postDismissDiscountPolicy.value)
                current.startActivity(intent)
                current.endFlow(2002)
                Unit
            }
            18 -> {
                val name = b as String
                val descriptor = c as nk.g_2
                w2.f_2.k(name, pk.c_2.i, emptyArray<pk.g_2>(), nk.f_2(descriptor, 0))
            }
            19 -> {
                val activity = b as BaseActivity
                val action = c as () -> Unit
                val companion = BelsaRen.Companion
                companion.invokeRemoveAdsProceedAction(activity, action)
            }
            20 -> {
                val holder = b as nk.a_2
                val key = c as String
                // The cached value in holder.c is reused; a new one is built from the enum
                // constants only when none exists.
                var existing: rk.d1_2? = holder.c as rk.a0_2?
                if (existing == null) {
                    val values = holder.b as Array<out Enum<*>>
                    existing = rk.a0_2(key, values.size)
                    for (value in values) {
                        existing.k(value.name, false)
                    }
                }
                existing
            }
            21 -> {
                val key = b as String
                val holder = c as nk.a_2
                w2.f_2.k(key, pk.k.k, emptyArray<pk.g_2>(), kotlin.jvm.internal.g0_2(holder, 11))
            }
            22 -> {
                val manager = b as BillingManager
                val onResult = c as sj.f_2
                // One lock guards the shared flags, counter and list for both queries, whose
                // callbacks can arrive on other threads.
                val lock = Any()
                val inAppDone = Ref.BooleanRef()
                val subsDone = Ref.BooleanRef()
                val purchases = ArrayList<Any?>()
                val pending = Ref.IntRef()
                // delivered guards against passing the result to onResult more than once after
                // both queries finish.
                val delivered = AtomicBoolean(false)
                // The client is fetched again before each query because the connection can drop
                // between them.
                val client = manager.billingConnection.getBillingClient()
                if (client != null) {
                    val inAppParams = ik.u_2(3)
                    inAppParams.b = "inapp"
                    val queryParams = inAppParams.c()
                    // The listener gets inAppDone as its own flag and subsDone as the other's, so
                    // delivery waits for both; the subscription listener below passes them the
                    // other way round.
                    val onQueried = PurchaseQueryListener(lock, purchases, pending, inAppDone, manager, subsDone, delivered, onResult, 1)
                    client.h(queryParams, onQueried)
                } else {
                    hn.e_2.a.i("[Billing] queryPurchasesAsync(INAPP) skipped \u2014 billingClient null/disconnected")
                    synchronized(lock) {
                        // When the client is missing, pending is set to -1 and the flag is marked
                        // done, so delivery does not wait for a query that never ran.
                        pending.element = -1
                        inAppDone.element = true
                    }
                    BillingManager.deliverActivePurchases(lock, manager, inAppDone, subsDone, delivered, purchases, onResult, pending)
                }
                val subsClient = manager.billingConnection.getBillingClient()
                if (subsClient != null) {
                    val subsParams = ik.u_2(3)
                    subsParams.b = "subs"
                    val queryParams = subsParams.c()
                    val onQueried = PurchaseQueryListener(lock, purchases, pending, subsDone, manager, inAppDone, delivered, onResult, 0)
                    subsClient.h(queryParams, onQueried)
                } else {
                    hn.e_2.a.i("[Billing] queryPurchasesAsync(SUBS) skipped \u2014 billingClient null/disconnected")
                    synchronized(lock) {
                        pending.element = -1
                        subsDone.element = true
                        Unit
                    }
                    BillingManager.deliverActivePurchases(lock, manager, inAppDone, subsDone, delivered, purchases, onResult, pending)
                }
                Unit
            }
            23 -> {
                val fragment = b as PaywallFragment3
                val callback = c as () -> Unit
                val companion = PaywallFragment3.Companion
                fragment.postFooterAction(callback)
                Unit
            }
            24 -> {
                val descriptor = b as pk.g_2
                val json = c as sk.c_2
                val map = LinkedHashMap<Any?, Int>()
                val configuration = json.a
                tk.l.n(descriptor, json)
                val elementsCount = descriptor.e()
                for (i in 0 until elementsCount) {
                    val names = descriptor.g(i) as Iterable<*>
                    val targetList = ArrayList<Any?>()
                    for (it in names) {
                        if (it is sk.u_2) {
                            targetList.add(it)
                        }
                    }
                    // Names are taken only from exactly one sk.u_2 annotation on the element; zero
                    // or several give none.
                    val jsonNames = (if (targetList.size == 1) targetList[0] else null) as sk.u_2?
                    if (jsonNames != null) {
                        val suggestedNames = jsonNames.names
                        if (suggestedNames != null) {
                            for (str in suggestedNames) {
                                val t = if (descriptor.d() == pk.j_2.h) "enum value" else "property"
                                // A suggested name shared by two elements is rejected, and the
                                // message names both elements.
                                if (map.containsKey(str)) {
                                    throw nk.l("The suggested name '${str}' for ${t} ${descriptor.f(i)} is already one of the names for ${t} ${descriptor.f((ej.b0_2.W(str, map) as Number).toInt())} in ${descriptor}")
                                }
                                map[str] = i
                            }
                        }
                    }
                }
                // An empty map is replaced with the shared empty map instead of keeping the
                // allocated one.
                if (map.isEmpty()) emptyMap<Any?, Int>() else map
            }
            else -> {
                val device = b as w.p1_2
                val eligible = c as List<*>
                val charsList = device.m
                // Stream use cases are read only on API 33 and above; older versions always give
                // false.
                if (Build.VERSION.SDK_INT < 33) {
                    return false
                }
                // A missing or empty capability list means no use case is supported, so the result
                // is false.
                val longArray = charsList.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray? ?: return false
                if (longArray.isEmpty()) {
                    return false
                }
                val supported = HashSet<Long>()
                for (u in longArray) {
                    supported.add(u)
                }
                // Every requested use case has to be supported by the camera.
                val it = eligible.iterator()
                while (it.hasNext()) {
                    val entry = it.next() as i0.o2_2
                    // One unsupported use case makes the whole list ineligible; an empty list
                    // gives true.
                    if (!supported.contains(entry.c.a)) {
                        return false
                    }
                }
                true
            }
        }
    }
}
