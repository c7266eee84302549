/*
 * A single function object that uses the integer a to pick one of many callbacks, casts the
 * captured b to the object that case works on and casts the argument o to the value that case
 * expects. Most cases update one screen in response to a result: fetched offerings, a paywall
 * outcome, a location fix, a saved image file, camera lists or a trial toggle. Other cases hide a
 * view, navigate back or set a captured flag. Every branch returns Unit. Any a without its own
 * case, including values between the listed ones, falls to the final branch. A mismatch between a
 * and the real types of b or o throws ClassCastException at the first cast.
 */
package androidx.compose.runtime

import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import offerings.OfferingLoader as OfferingsCache
import belmeren.TrialImageTextFragment
import app.ui.binding.TrialImageTextBinding
import com.google.android.material.card.MaterialCardView
import com.revenuecat.purchases.Offerings
import app.listeners.MapActivityBase
import app.resources.BelsaRen
import app.resources.PaywallStrings
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Category
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.RecentPlayCams
import app.ui.ViewUtils
import app.coroutines.CollectionUtils
import app.core.Analytics
import android.support.v4.media.session.TimerState
import timber.log.Timber

/**
 * Single-argument callback that dispatches on [a] to one of several handlers
 * acting on the captured object [b].
 */
class u2_2(@JvmField val b: Any?, @JvmField val a: Int) : (Any?) -> Any? {

    /**
     * The unchecked casts are needed for the generic function types and lists cast in cases 25,
     * 26, 28 and the final branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? = when (a) {
        5 -> {
            val cache = b as OfferingsCache
            val offerings = o as Offerings
            // The offerings are stored first, then the current wall-clock time in milliseconds is
            // recorded as the fetch time.
            cache.cachedOfferings.set(offerings)
            cache.lastFetched = System.currentTimeMillis()
            Unit
        }

        9 -> {
            val cardBinding = b as app.binding.CardItemBinding
            (cardBinding.card as MaterialCardView).visibility = View.GONE
            Unit
        }

        10 -> {
            val activity = b as BaseActivity
            // Only a false argument does anything; true leaves the activity untouched.
            if (!(o as Boolean)) {
                // The stored back action runs only when one is set and the "FEATURE_BACK_INTER"
                // flag is off, but proceedBack is called in both situations.
                if (activity.backAction != null && !activity.isAdFeatureEnabled("FEATURE_BACK_INTER")) {
                    activity.backAction?.invoke()
                }
                activity.proceedBack()
            }
            Unit
        }

        11 -> {
            val dashboard = b as LanguageDashboard
            dashboard.bindingLazy.frameContainer.hide()
            Unit
        }

        12 -> {
            val selection = b as LanguageOnBoardSelection
            val purchased = o as Boolean
            // Both paywall flags are updated before the lifecycle check, so they change even if
            // the activity is already finishing.
            selection.isPaywallShown = true
            selection.isPaywallOpen = false
            // A finishing or destroyed activity gets no analytics, preference writes or
            // navigation.
            if (!selection.isFinishing && !selection.isDestroyed) {
                if (purchased) {
                    Analytics.logEvent("on_boarding_iap_purchase", "on_boarding_iap_purchase")
                    selection.isPurchased = true
                    selection.languagePrefs.prefs.putBoolean("isPremium", true)
                    TimerState.refresh(selection)
                    // Premium is always stored on purchase, but the remove-ads preference is
                    // written only when that separate purchase check also passes.
                    if (BelsaRen.isRemoveAdsPurchased(selection)) {
                        selection.languagePrefs.prefs.putBoolean("isRemoveAds", true)
                    }
                } else {
                    Analytics.logEvent("on_boarding_iap_cross", "on_boarding_iap_cross")
                }
                // Navigation to the next step happens whether the paywall was bought or closed.
                selection.navigateToNext()
            }
            Unit
        }

        13 -> {
            val mainBinding = b as app.core.BannerBinding
            (mainBinding.container as FrameLayout).hide()
            Unit
        }

        14 -> {
            (b as kotlin.jvm.internal.Ref.BooleanRef).element = true
            Unit
        }

        17 -> {
            val compass = b as CompassActivity
            val location = o as Location
            // Mode 2 is Location.FORMAT_SECONDS, which gives a degrees:minutes:seconds string and
            // keeps the minus sign, so -33.5 begins with "-33:30:".
            val latitude = Location.convert(location.latitude, 2)
            val longitude = Location.convert(location.longitude, 2)
            val compassBinding = compass.binding
            // The screen keeps the fix in currentLocation; a negative sign gives S or W. Note that
            // !(x >= 0.0) is also true for NaN.
            compassBinding.tvLatitude.text = CompassActivity.formatCoordinate(latitude) + " " +
                (if (compass.currentLocation != null && !(location.latitude >= 0.0)) "S" else "N")
            compassBinding.tvLongitude.text = CompassActivity.formatCoordinate(longitude) + " " +
                (if (compass.currentLocation != null && !(location.longitude >= 0.0)) "W" else "E")
            Unit
        }

        18 -> {
            val weather = b as LiveWeatherActivity
            val location = o as Location
            // Only the first fix is handled: the flag is set before fetching the address, so later
            // fixes are ignored.
            if (!weather.isLocationReceived && !weather.isFinishing) {
                weather.isLocationReceived = true
                weather.fetchAddress(location, null)
                // The pull-to-refresh spinner is stopped once the first fix arrives.
                weather.binding.refreshLayout.isRefreshing = false
            }
            Unit
        }

        19 -> {
            // The screen holds the fix logic now (SpeedMeterActivity.onSpeedLocation).
            (b as SpeedMeterActivity).onSpeedLocation(o as Location)
            Unit
        }

        20 -> {
            val viewer = b as ViewImageActivity
            val file = o as File
            if (!viewer.isFinishing && !viewer.isDestroyed) {
                // The toolbar is hidden before the share attempt and stays hidden if the attempt
                // fails.
                BaseActivity.setViewVisible(viewer.binding.toolbar, false)
                try {
                    val intent = Intent("android.intent.action.SEND")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths; the catch below logs that case instead of
                    // crashing.
                    intent.putExtra(
                        "android.intent.extra.STREAM",
                        FileProvider.getUriForFile(viewer, "obraro.liveearthcam.livestreetview.provider", file)
                    )
                    // The read grant lets the app that receives the share open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.type = "image/jpeg"
                    viewer.startActivity(Intent.createChooser(intent, "Share image via"))
                } catch (e: Exception) {
                    Timber.d("shareImage exception:$e")
                }
            }
            Unit
        }

        21 -> {
            val navigation = b as VoiceNavigation
            // Clearing removes every marker, so the start marker (when present) and the
            // destination are redrawn from scratch on each call.
            navigation.mMap.clear()
            val current = navigation.startLatLng
            if (current != null) {
                MapActivityBase.addMarkerWithIcon(navigation.mMap, current, ViewUtils.getLocationMarkerBitmap(navigation))
            }
            // A null endLatLng throws NullPointerException here, after the map has already been
            // cleared.
            val destination = navigation.endLatLng!!
            MapActivityBase.addMarkerWithIcon(
                navigation.mMap,
                destination,
                ViewUtils.getScaledBitmap(navigation, R.drawable.ic_marker, 100, 105)
            )
            val cameraTarget = navigation.endLatLng!!
            val zoom = navigation.defaultZoom
            // The camera is centred on the destination at the screen's default zoom.
            navigation.mMap.let { CollectionUtils.moveCamera(it, cameraTarget, zoom) }
            Unit
        }


        25 -> {
            // The category list is built by the fragment (Category.showCategories).
            (b as Category).showCategories(o as ArrayList<CamerasObject>)
            Unit
        }

        26 -> {
            val fragment = b as RecentPlayCams
            val recentList = o as List<RecentCams?>?
            try {
                // The fragment's adapter shows the recent rows (RecentPlayState.updateData).
                val rows = recentList?.filterNotNull() ?: emptyList()
                fragment.adapter.updateData(rows)
                // The empty view is shown when no cams remain.
                val recentBinding = fragment.binding
                // When the fragment has no binding, only the adapter is updated.
                if (recentBinding != null) {
                    recentBinding.emptyPlaceHolder.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
                Timber.d("checkExRecent $e")
            }
            Unit
        }

        27 -> {
            val paywall = b as TrialImageTextFragment
            val trialEnabled = o as Boolean
            // The switch state chooses which product is purchased: trial when on, non-trial when
            // off.
            paywall.setSelectedProductId(if (trialEnabled) paywall.trialProductId else paywall.nonTrialProductId)
            (paywall.binding as TrialImageTextBinding).btnStartTrial.text = paywall.buildCtaText(trialEnabled)
            (paywall.binding as TrialImageTextBinding).tvTrialSwitch.text = paywall.getString(
                if (trialEnabled) PaywallStrings.free_trial_enabled else PaywallStrings.enable_free_trial
            )
            // The pricing summary is refreshed after the product, button text and switch label
            // have changed.
            paywall.updatePricingSummary()
            Unit
        }

        28 -> {
            // This branch and the final one both report a successful purchase by passing true;
            // they differ only in the log message.
            val onPurchased = b as (Boolean) -> Unit
            Timber.tag("TESTING").d("main paywall discount purchased")
            onPurchased(true)
            Unit
        }

        else -> {
            // Any a that has no case of its own arrives here, so b must be a Boolean callback or
            // the cast fails.
            val onPurchased = b as (Boolean) -> Unit
            Timber.tag("TESTING").d("splash paywall discount purchased")
            onPurchased(true)
            Unit
        }
    }
}
