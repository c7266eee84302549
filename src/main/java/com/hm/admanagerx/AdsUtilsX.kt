/*
 * Shared helpers for the ad manager and its screens: a connectivity check, the premium and
 * remove-ads flags, gated logging and analytics events, the adaptive banner size, and a loading
 * shimmer. The two flags are written by setPremium and setRemoveAds and read back by isPremium and
 * isRemoveAds, all through TinyDB over the same default preferences. isAdFreeUser combines the two
 * flags, and the ad manager consults it before any ad is requested. Logging and Firebase events go
 * out only while the matching AdsManagerX switches are on.
 */
package com.hm.admanagerx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.utility.TinyDB

/** Whether the device has a network that reaches the internet. */
fun isOnline(context: Context): Boolean {
    // A missing or non-ConnectivityManager service counts as offline rather than throwing.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // With no active network, or no capabilities for it, the device is treated as offline.
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** The host's premium flag, stored under [AdsManagerX.IS_PREMIUM] in the default preferences. */
fun isPremium(context: Context): Boolean = TinyDB.getInstance(context).getBoolean(AdsManagerX.IS_PREMIUM)

/** The host's remove-ads flag, stored under [AdsManagerX.IS_REMOVE_ADS] in the default preferences. */
fun isRemoveAds(context: Context): Boolean = TinyDB.getInstance(context).getBoolean(AdsManagerX.IS_REMOVE_ADS)

/** The same two flags in the extension form screens call them by (`isPremium()` inside an activity). */
@JvmName("isPremiumOf") fun Context.isPremium(): Boolean = isPremium(this)
/**
 * JvmName keeps these extensions' JVM signatures apart from the top-level isPremium(Context) and
 * isRemoveAds(Context), which compile to the same parameter list.
 */
@JvmName("isRemoveAdsOf") fun Context.isRemoveAds(): Boolean = isRemoveAds(this)
@JvmName("isOnlineOf") fun Context.isOnline(): Boolean = isOnline(this)

/** No ad is requested or shown for a premium or remove-ads user. */
fun isAdFreeUser(context: Context): Boolean = isPremium(context) || isRemoveAds(context)

/**
 * Nothing is written unless AdsManagerX.isLoggingEnabled is on; the default tag applies when no
 * tag is passed.
 */
fun String.printIt(tag: String = "AdLogs-->") {
    if (AdsManagerX.isLoggingEnabled) Log.d(tag, this)
}

/**
 * The extension String.printIt(tag) compiles to printIt(String, String), the same signature as
 * this function, so a separate JVM name is required.
 */
@JvmName("printMessage")
fun printIt(message: String, tag: String) = message.printIt(tag)

/** Sends an ad event to analytics when Firebase events are enabled. */
fun sendLogs(context: Context, eventName: String, params: Bundle = Bundle()) {
    if (AdsManagerX.isFirebaseEventEnabled) {
        // Event names are cut to 40 characters, the Firebase Analytics limit, so a 45-character
        // name keeps only its first 40.
        FirebaseAnalytics.getInstance(context).logEvent(eventName.take(40), params)
    }
}

/**
 * Sends the event with an empty Bundle.
 */
fun Context.sendLogs(eventName: String) = sendLogs(this, eventName)

/** The ad unit id to request. */
fun getAdId(context: Context, adId: String): String = adId

/** Anchored adaptive banner size for the width of [layout] (or of the screen when not laid out). */
fun getAdaptiveAdSize(layout: FrameLayout): AdSize {
    val metrics = layout.resources.displayMetrics
    // Before layout the container's width is 0, so the screen width is used instead.
    val widthPx = if (layout.width > 0) layout.width else metrics.widthPixels
    // Pixels are converted to dp, truncating the result; for example, 1080 px at density 2.75
    // gives 392 dp.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(layout.context, (widthPx / metrics.density).toInt())
}

/** Stores the host's premium flag read by [isPremium]. */
fun setPremium(context: Context, value: Boolean) = TinyDB.getInstance(context).putBoolean(AdsManagerX.IS_PREMIUM, value)

/** Stores the host's remove-ads flag read by [isRemoveAds]. */
fun setRemoveAds(context: Context, value: Boolean) = TinyDB.getInstance(context).putBoolean(AdsManagerX.IS_REMOVE_ADS, value)

/**
 * Shows [layoutRes] (the layout the ad will take) under a running shimmer in [container] while the
 * ad loads; whatever the container held before is removed.
 */
fun Context.showAdLoadingShimmerView(container: FrameLayout, layoutRes: Int) {
    // Clearing first keeps repeated calls from stacking one shimmer on top of another.
    container.removeAllViews()
    val shimmer = com.facebook.shimmer.ShimmerFrameLayout(this)
    // Passing attachToRoot as true makes the inflated placeholder a child of the shimmer.
    android.view.LayoutInflater.from(this).inflate(layoutRes, shimmer, true)
    container.addView(shimmer)
    shimmer.startShimmer()
}
