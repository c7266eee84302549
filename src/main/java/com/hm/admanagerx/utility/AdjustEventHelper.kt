/*
 * Reports ad and custom events to Adjust and Firebase Analytics, with every message logged at
 * error level under one tag. setAdPaidEventListener hooks an AdMob ad object so that each paid
 * impression goes through sendPaidEvent. That call sends an Adjust impression event, then two
 * Firebase events, then an Adjust ad revenue record. Most functions here catch and log their own
 * exceptions. sendAdImpressionEvent and setAdPaidEventListener do not, so an exception from the
 * impression event inside sendPaidEvent skips the reports that follow it.
 */
package com.hm.admanagerx.utility

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

// Adjust and Firebase ad event helpers

fun Context.initAdjustSDK(token: String?, fbAppId: String? = null, sandbox: Boolean = false) {
    try {
        // A null or empty token returns before any config is built, so nothing is initialised and
        // nothing is logged.
        if (token.isNullOrEmpty()) return
        // With the default sandbox=false, the production environment is used.
        val environment = if (sandbox) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(this, token, environment)
        config.setLogLevel(LogLevel.VERBOSE)

        // Always let the SDK open the deferred deeplink
        config.setOnDeferredDeeplinkResponseListener { true }
        // The Facebook app id is logged whenever it is non-null, but it is set on the config only
        // when it is non-empty.
        fbAppId?.let {
            adjustLogs("Adjust facebookAppId: $it :it:: ${it}")
            if (it.isNotEmpty()) {
                config.setFbAppId(it)
            }
        }
        // The listener and the app id must be set on the config before initSdk reads it.
        Adjust.initSdk(config)
        adjustLogs("Adjust SDK Initialized environment=${if (sandbox) "sandbox" else "production"}")
    } catch (e: Exception) {
        // Any exception while building or starting the SDK is only logged and never reaches the
        // caller.
        adjustLogs("Adjust SDK Initialized exception ${e}")
    }
}

fun adjustCustomEvent(tokenKey: String, partnerParams: Map<String, Any?> = emptyMap()) {
    try {
        val event = AdjustEvent(tokenKey)
        // Each non-null value is attached as a string via toString(), and null values are dropped.
        // For example, mapOf("a" to 1, "b" to null) sends only a=1, while the log still prints the
        // whole map.
        partnerParams.forEach { (key, value) ->
            value?.let { event.addPartnerParameter(key, it.toString()) }
        }
        Adjust.trackEvent(event)
        adjustLogs("Tracked Adjust Event: $tokenKey, params: $partnerParams")
    } catch (e: Exception) {
        adjustLogs("sendAdjustCustomEvent exception ${e}")
    }
}

fun trackAdRevenue(adValue: com.google.android.gms.ads.AdValue, placement: String, info: AdapterResponseInfo? = null) {
    try {
        val adRevenue = AdjustAdRevenue("admob_sdk")
        // AdMob reports micros, so dividing by one million gives currency units: 1_500_000 micros
        // becomes 1.5.
        adRevenue.setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
        // The network is set only when adapter info is passed. Otherwise the record has a
        // placement but no network.
        info?.let {
            adRevenue.setAdRevenueNetwork(it.adSourceName)
        }
        adRevenue.setAdRevenuePlacement(placement)
        Adjust.trackAdRevenue(adRevenue)

        adjustLogs("Tracked Ad Revenue: ${adValue.valueMicros} micros, Currency: ${adValue.currencyCode}, Placement: $placement, Network: ${info?.adSourceName}")
    } catch (e: Exception) {
        adjustLogs("trackAdRevenue exception ${e}")
    }
}

fun logPaidAdImpression(
    firebaseAnalytics: FirebaseAnalytics,
    adObject: Any?,
    adUnitId: String?,
    adValue: com.google.android.gms.ads.AdValue
) {
    try {
        val currency = adValue.currencyCode
        val valueMicros = adValue.valueMicros // micros
        val precisionType = adValue.precisionType

        // Convert micros -> decimal
        val value = valueMicros.toDouble() / 1_000_000

        // RewardedAd is not matched here, so for it responseInfo is null and every source and
        // mediation field is sent as an empty string.
        val responseInfo = when (adObject) {
            is AdView -> adObject.responseInfo
            is InterstitialAd -> adObject.responseInfo
            is NativeAd -> adObject.responseInfo
            is AppOpenAd -> adObject.responseInfo
            else -> null
        }

        // Empty-string defaults keep every Bundle key present even when adapter info or response
        // extras are missing.
        var adSourceName = ""
        var adSourceId = ""
        var adSourceInstanceName = ""
        var adSourceInstanceId = ""
        var adapterClassName = ""
        responseInfo?.loadedAdapterResponseInfo?.let {
            adSourceName = it.adSourceName ?: ""
            adSourceId = it.adSourceId ?: ""
            adSourceInstanceName = it.adSourceInstanceName ?: ""
            adSourceInstanceId = it.adSourceInstanceId ?: ""
            adapterClassName = it.adapterClassName ?: ""
        }

        var mediationGroupName = ""
        var mediationAbTestId = ""
        var mediationAbTestVariant = ""
        responseInfo?.responseExtras?.let { extras ->
            mediationGroupName = extras.getString("mediation_group_name") ?: ""
            mediationAbTestId = extras.getString("mediation_ab_test_name") ?: ""
            mediationAbTestVariant = extras.getString("mediation_ab_test_variant") ?: ""
        }

        // Log to Firebase
        val bundle = Bundle().apply {
            putDouble("value", value)
            putString("currency", currency)
            putInt("precision", precisionType)
            // adUnitId may be null and is passed through unchanged.
            putString("adUnitId", adUnitId)
            putString("adSourceName", adSourceName)
            putString("adSourceId", adSourceId)
            putString("adSourceInstanceName", adSourceInstanceName)
            putString("adSourceInstanceId", adSourceInstanceId)
            putString("mediationGroupName", mediationGroupName)
            // The Bundle key mediationABTestName takes the value read from mediation_ab_test_name.
            putString("mediationABTestName", mediationAbTestId)
            putString("mediationABTestVariant", mediationAbTestVariant)
            // The network key carries the adapter class name, not the ad source name.
            putString("network", adapterClassName)
        }

        firebaseAnalytics.logEvent("paid_ad_impression", bundle)

        adjustLogs("logPaidAdImpression")

    } catch (e: Exception) {
        adjustLogs("logPaidAdImpression exception ${e}")
    }
}

/**
 * Sends an Adjust event under the receiver's token, with the ad type in the partner parameter
 * adjustAdImpression. It has no try/catch, so an SDK exception propagates to the caller.
 */
fun AdjustKeys.sendAdImpressionEvent(adType: String) {
    adjustLogs("Tracked Adjust Event: ${key}, for adType $adType")
    val event = AdjustEvent(key)
    event.addPartnerParameter("adjustAdImpression", adType)
    Adjust.trackEvent(event)
    adjustLogs("Tracked Adjust Event: ${key}, adimpression sent for $adType ")
}

/**
 * Registers the same paid-event handler on any of five AdMob ad types, and any other receiver is
 * ignored silently. Each handler calls sendPaidEvent on the ad object itself, so the type checks
 * inside sendPaidEvent see the real ad.
 */
fun Any.setAdPaidEventListener(
    admobId: String,
    adType: String,
    placement: String

) {
    when (this) {
        is AdView -> {
            this.setOnPaidEventListener { adValue ->
                sendPaidEvent(adType, admobId, placement, adValue)
            }
        }

        is NativeAd -> {
            this.setOnPaidEventListener { adValue ->
                sendPaidEvent(adType, admobId, placement, adValue)
            }
        }

        is AppOpenAd -> {
            this.setOnPaidEventListener { adValue ->
                sendPaidEvent(adType, admobId, placement, adValue)
            }
        }

        is RewardedAd -> {
            this.setOnPaidEventListener { adValue ->
                sendPaidEvent(adType, admobId, placement, adValue)
            }
        }

        is InterstitialAd -> {
            this.setOnPaidEventListener { adValue ->
                sendPaidEvent(adType, admobId, placement, adValue)
            }

        }
    }
}

fun Any.sendPaidEvent(
    adType: String,
    adUnitId: String,
    placement: String,
    adValue: com.google.android.gms.ads.AdValue
) {
    try {
        adjustLogs("send paid event on impression $adType for placement $placement")
        // The Adjust impression event goes first. If it throws, the catch below skips the Firebase
        // and revenue reports.
        AdjustKeys.AdImpression.sendAdImpressionEvent(adType)
        // info stays null for receivers that are not listed, and revenue is then tracked without a
        // network.
        var info: AdapterResponseInfo? = null
        when (this) {
            is NativeAd -> info = this.responseInfo?.loadedAdapterResponseInfo
            is InterstitialAd -> info = this.responseInfo.loadedAdapterResponseInfo
            is AdView -> info = this.responseInfo?.loadedAdapterResponseInfo
            is AppOpenAd -> info = this.responseInfo.loadedAdapterResponseInfo
            is RewardedAd -> info = this.responseInfo.loadedAdapterResponseInfo
        }

        // Uses the default FirebaseApp, which must already be initialised. Otherwise getInstance
        // throws, and the rest of this call is logged and abandoned.
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).apply {
            sendFirebasePaidEvent(
                this, adType, placement, adValue.valueMicros / 1_000_000.0
            )
            // this@sendPaidEvent passes the ad object, because plain this inside apply is the
            // analytics instance.
            logPaidAdImpression(this, this@sendPaidEvent, adUnitId, adValue)
        }

        // Adjust receives the same micros-to-units conversion as the Firebase event above.
        trackAdRevenue(adValue, placement, info)
    } catch (e: Exception) {
        adjustLogs("sendPaidEvent exception ${e}")
    }
}

/**
 * Logs a Firebase event named after the ad type itself, with the value in currency units and the
 * placement as item_name.
 */
private fun sendFirebasePaidEvent(
    analytics: FirebaseAnalytics,
    adType: String,
    placement: String,
    value: Double
) {
    try {
        adjustLogs("sendFirebasePaidEvent")
        analytics.logEvent(adType, Bundle().apply {
            putDouble("value", value)
            putString("item_name", placement)
        })
    } catch (e: Exception) {
        adjustLogs("sendFirebasePaidEvent exception ${e}")
    }
}

/**
 * Every helper message uses error level, including messages about successful tracking.
 */
private fun adjustLogs(msg: String) = Log.e("AdjustSDK", msg)
