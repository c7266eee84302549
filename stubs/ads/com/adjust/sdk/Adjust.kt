// Stand-in for the Adjust attribution SDK (not served here). The Adjust servers cannot be reached,
// so tracked events and ad revenue stay queued in memory, as the SDK keeps them while offline;
// nothing is tracked before initSdk.
package com.adjust.sdk

import android.content.Context
import android.net.Uri

object Adjust {
    @Volatile var config: AdjustConfig? = null
        private set
    private val pending = mutableListOf<Any>()

    /** Packages queued for the Adjust servers (events and ad revenue), oldest first. */
    val queuedPackages: List<Any> get() = synchronized(pending) { pending.toList() }

    @JvmStatic
    fun initSdk(config: AdjustConfig) {
        // Keeps any config as given, and a later call replaces it. The real SDK checks the app
        // token and environment first and does not start on an invalid config.
        this.config = config
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        if (config == null) return
        synchronized(pending) { pending += event }
    }

    @JvmStatic
    fun trackAdRevenue(adRevenue: AdjustAdRevenue) {
        if (config == null) return
        synchronized(pending) { pending += adRevenue }
    }
}

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var logLevel: LogLevel = LogLevel.INFO
        private set
    var fbAppId: String? = null
        private set
    var deferredDeeplinkListener: OnDeferredDeeplinkResponseListener? = null
        private set

    fun setLogLevel(level: LogLevel) { logLevel = level }
    fun setFbAppId(id: String) { fbAppId = id }
    fun setOnDeferredDeeplinkResponseListener(listener: OnDeferredDeeplinkResponseListener) { deferredDeeplinkListener = listener }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

fun interface OnDeferredDeeplinkResponseListener {
    fun launchReceivedDeeplink(deeplink: Uri?): Boolean
}

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS }

class AdjustEvent(val eventToken: String) {
    val partnerParameters = LinkedHashMap<String, String>()
    val callbackParameters = LinkedHashMap<String, String>()
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set

    fun addPartnerParameter(key: String, value: String) { partnerParameters[key] = value }
    fun addCallbackParameter(key: String, value: String) { callbackParameters[key] = value }
    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
}

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    var adRevenueNetwork: String? = null
        private set
    var adRevenuePlacement: String? = null
        private set

    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
    fun setAdRevenueNetwork(network: String) { adRevenueNetwork = network }
    fun setAdRevenuePlacement(placement: String) { adRevenuePlacement = placement }
}
