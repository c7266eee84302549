/*
 * Runs one UI or billing action picked by an integer kind, using two untyped values captured when
 * the object is built. Each branch casts those values to its own types, so whoever builds the
 * object must pair the kind with matching arguments or the cast throws ClassCastException. The
 * branches cover paywall dismissal, opening dashboard modules, starting purchases, toggling camera
 * favourites, showing toasts and querying owned purchases. Each branch works alone and keeps no
 * state between calls beyond what it passes on to the objects it calls.
 */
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
import app.paywall3.PaywallRequest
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
import timber.log.Timber

/** Runs one of several bundled actions, chosen by [a], on the captured values [b] and [c]. */
class w2_2(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : () -> Any? {
    /**
     * Each call runs the branch chosen by a and returns Unit, except kind 16 on failure and kind
     * 19, which return what their last call yields.
     */
    override fun invoke(): Any? {
        // Kinds with no branch here, such as 0, 1, 15 or 18, reach the else and throw
        // IllegalStateException with the message "kind" followed by the number.
        return when (a) {
            2 -> {
                val fragment = b as PaywallDialogFragment
                val request = c as PaywallRequest
                val companion = PaywallDialogFragment.Companion
                // The listener is told about the request before the dialog is dismissed, so it
                // still runs even if the dismissal closes the fragment.
                fragment.notifyDismissed(request)
                fragment.dismiss()
                Unit
            }
            3 -> {
                val fragment = b as FooterPaywallDialog
                val request = c as PaywallRequest
                val companion = FooterPaywallDialog.Companion
                fragment.reportDismissed(request)
                // dismissAllowingStateLoss also works after the host has saved its state, where a
                // plain dismiss would throw.
                fragment.dismissAllowingStateLoss()
                Unit
            }
            4 -> {
                val dashboard = b as Dashboard
                val module = c as String
                // Modules in this set need a network connection, while the rest, such as "compass"
                // or "level_meter", open offline too.
                val isOnlineModule = setOf("live_weather", "your_parking", "satellite", "find_distance", "altitude", "my_location", "share_location", "voice_navigation", "meet_me_in_middle", "nearby_places", "oxygen_level").contains(module)
                // When offline, only the no-internet dialog is shown and nothing is logged or
                // launched.
                if (isOnlineModule && !isOnline(dashboard)) {
                    ViewUtils.showNoInternetDialog(dashboard)
                    return Unit
                }
                // A module name missing from this list gives null, and then the branch does
                // nothing more.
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
                    // The speedometer is gated by premium status. A premium user goes through the
                    // ad-then-launch path, a non-premium user who is online gets the paywall, and
                    // one who is offline gets the no-internet dialog.
                    if (clazz == SpeedMeterActivity::class.java) {
                        if (dashboard.preferences.getBoolean("isPremium")) {
                            // The lambda starts the screen through the interstitial path, and when
                            // the call returns false the screen is started directly on the next
                            // line instead.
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
                    // This check runs after any module that has a matching screen, including the
                    // speedometer paywall case. It sets skipAdReload only when no ad was shown and
                    // the device is online.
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
                // Reading .value makes the lazy view model exist before saveParking is called.
                val viewModel = activity.viewModel.value as MainViewModel
                viewModel.saveParking(parking)
                Unit
            }
            8 -> {
                val fragment = b as PopupDialogFragment
                val view = c as View
                val companion = PopupDialogFragment.Companion
                // Hands the inflated root view to the popup.
                fragment.onRootViewReady(view)
                Unit
            }
            9 -> {
                val fragment = b as DiscountPopupDialog
                val uiState = c as DiscountPopupUiState
                val companion = DiscountPopupDialog.Companion
                // With a null planId nothing happens, so onPurchaseStarting is not called either.
                uiState.planId?.let { planId ->
                    fragment.onPurchaseStarting()
                    val vm = fragment.viewModelLazy.value as BillingViewModel
                    // The completion handler is built from this fragment and the same planId.
                    vm.launchPurchaseFlow(fragment.requireActivity(), planId, uiState.productType, x_2(4, fragment, planId))
                }
                Unit
            }
            10 -> {
                val fragment = b as DiscountPopupDialog
                val view = c as View
                val companion = DiscountPopupDialog.Companion
                // Layout variant 5 has its timer in timerBand, and every other variant uses
                // expiryRow. For example, variant 3 hides expiryRow.
                val timerViewId = if (fragment.layoutVariant == 5) PaywallIds.timerBand else PaywallIds.expiryRow
                // If the layout has no view with that id, findViewById gives null and nothing is
                // hidden.
                view.findViewById<View>(timerViewId)?.setVisibility(View.GONE)
                Unit
            }
            11 -> {
                val fragment = b as RemoveAdsDialog
                val uiState = c as RemoveAdsPopupUiState
                val companion = RemoveAdsDialog.Companion
                // Same purchase start as kind 9, but without the onPurchaseStarting call, and a
                // null planId does nothing.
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
                // Throws NullPointerException if the adapter has no activity.
                val context = adapter.activity!!
                // Same online-only module check as kind 4, but this path starts screens with plain
                // startActivity and shows no interstitial.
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
                        // Premium status comes from the repository prefs. Unlike kind 4, a
                        // non-premium user gets no online check here.
                        if (remoteConfig.prefs.getBoolean("isPremium")) {
                            context.startActivity(Intent(context, cls))
                        } else {
                            // Inside the dashboard its own paywall is used. Any other host gets a
                            // paywall activity instead.
                            val dashboard = context as? Dashboard
                            if (dashboard != null) {
                                dashboard.showPaywall(true)
                            } else {
                                // mainPaywallVariant 1 opens NewPaywallVariantActivity, and any
                                // other value opens PremiumActivity. Both carry "from_dashboard" =
                                // true.
                                val target = if (remoteConfig.mainPaywallVariant == 1) NewPaywallVariantActivity::class.java else PremiumActivity::class.java
                                context.startActivity(Intent(context, target).putExtra("from_dashboard", true))
                            }
                        }
                    } else {
                        context.startActivity(Intent(context, cls))
                    }
                }
                Unit
            }
            13 -> {
                val viewHolder = b as CamItemViewHolder
                val data = c as CamerasObject
                // The cast on the next line throws ClassCastException unless the item view sits in
                // a MainActivity.
                val context = viewHolder.favoriteView.context
                (context as MainActivity).setFavorite(data.cam_id, false)
                Unit
            }
            14 -> {
                val data = b as CamerasObject
                val viewHolder = c as SelectableCamViewHolder
                // Flips the favourite flag: 1 becomes 0, and any other value, such as 0 or 2,
                // becomes 1.
                data.favorite = if (data.favorite == 1) 0 else 1
                val context = viewHolder.favoriteView.context
                (context as MainActivity).setFavorite(data.cam_id, data.favorite == 1)
                viewHolder.favoriteView.context?.let { ctx ->
                    val toastText = if (data.favorite == 1) R.string.added_to_favorite else R.string.removed_from_favorite
                    ViewUtils.showToastSafely(ctx, ctx.getString(toastText))
                }
                Unit
            }
            16 -> {
                val context = b as Context
                val text = c as String
                try {
                    val existing = ViewUtils.toast
                    // The previous toast kept in ViewUtils.toast is cancelled first, so repeated
                    // calls show only the newest message.
                    existing?.cancel()
                    // The application context keeps the toast from holding on to the calling
                    // context.
                    val created = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT)
                    ViewUtils.toast = created
                    created?.show()
                    Log.d("TESTING", text.toString())
                    Unit
                } catch (e: Exception) {
                    // Any exception is logged and swallowed, and invoke then returns Log.d's
                    // result instead of Unit.
                    Log.d("Cvrrrr", "Exception =- $e")
                }
            }
            17 -> {
                val current = b as PaywallHostActivity
                val args = c as PaywallHostActivity
                // The new intent is built from args but keeps the current activity's surface and
                // post-dismiss discount policy.
                val intent = PaywallHostActivity.newIntent(args, current.surface, postDismissDiscountPolicy = current.postDismissDiscountPolicy)
                current.startActivity(intent)
                // The next paywall host is started before this flow ends with code 2002.
                current.endFlow(2002)
                Unit
            }
            19 -> {
                val activity = b as BaseActivity
                val action = c as () -> Unit
                val companion = BelsaRen.Companion
                // Returns whatever showRemoveAdsPopup returns, and action is passed through to it.
                companion.showRemoveAdsPopup(activity, action)
            }
            22 -> {
                val manager = b as BillingManager
                val onResult = c as (Int, List<com.android.billingclient.api.Purchase>) -> Unit
                // Both queries share this lock, purchase list, pending counter, done flags and
                // delivered flag, so their results meet in one place before onResult is called.
                val lock = Any()
                val inAppDone = Ref.BooleanRef()
                val subsDone = Ref.BooleanRef()
                val purchases = ArrayList<com.android.billingclient.api.Purchase>()
                val pending = Ref.IntRef()
                val delivered = AtomicBoolean(false)
                // Each product type gets its own query listener. The flag passed as the done flag
                // here is the in-app one, and subsDone is passed as the other flag.
                val client = manager.billingConnection.billingClient
                if (client != null) {
                    val queryParams = com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("inapp").build()
                    val onQueried = PurchaseQueryListener(lock, purchases, pending, inAppDone, manager, subsDone, delivered, onResult, 1)
                    client.queryPurchasesAsync(queryParams, onQueried)
                } else {
                    Timber.w("[Billing] queryPurchasesAsync(INAPP) skipped \u2014 billingClient null/disconnected")
                    // With no client, the in-app side is marked done with pending set to -1 under
                    // the lock, then delivery is attempted so the caller is not left waiting on a
                    // query that never starts.
                    synchronized(lock) {
                        pending.element = -1
                        inAppDone.element = true
                    }
                    BillingManager.deliverActivePurchases(lock, manager, inAppDone, subsDone, delivered, purchases, onResult, pending)
                }
                // The client is read again, so the subscription query depends on the connection
                // state at this point and not on the earlier read.
                val subsClient = manager.billingConnection.billingClient
                if (subsClient != null) {
                    val queryParams = com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("subs").build()
                    // Compared with the in-app listener, the two done flags are swapped and the
                    // last argument is 0 instead of 1.
                    val onQueried = PurchaseQueryListener(lock, purchases, pending, subsDone, manager, inAppDone, delivered, onResult, 0)
                    subsClient.queryPurchasesAsync(queryParams, onQueried)
                } else {
                    Timber.w("[Billing] queryPurchasesAsync(SUBS) skipped \u2014 billingClient null/disconnected")
                    // Mirrors the in-app fallback, marking the subscription side done under the
                    // same lock before attempting delivery.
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
                // The callback is passed on to the fragment's footer action unchanged.
                fragment.postFooterAction(callback)
                Unit
            }
            else -> throw IllegalStateException("kind $a")
        }
    }
}
