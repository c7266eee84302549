/*
 * Configures the RevenueCat Purchases singleton once per process and registers the system-bar
 * lifecycle callbacks. configure sets the initialized flag that PaywallPresenter2 checks before
 * showing anything, then starts an offering load whose results are discarded.
 */
package app.paywall2

import android.app.Application
import android.content.Context
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import offerings.OfferingLoader
import timber.log.Timber

object RevenueCatManager {

    // ================================================================
    // STATE
    // ================================================================

    @Volatile var initialized = false

    // ================================================================
    // LIFECYCLE
    // ================================================================

    fun configure(context: Context, apiKey: String, offeringLoader: OfferingLoader) {
        if (RevenueCatManager.initialized) {
            Timber.d("[RevenueCatManager] already initialized — skipping")
            return
        }
        val purchases = Purchases
        // Purchases already configured by the host is reused rather than configured a second time.
        if (purchases.isConfigured) {
            Timber.d("[RevenueCatManager] Purchases already configured by host — reusing")
            RevenueCatManager.initialized = true
            // Warm-up load with empty callbacks, started after the flag is set.
            offeringLoader.load(
                forceFetch = false,
                onOfferingLoaded = {},
                onFailure = {},
            )
            return
        }
        // Passes the application context, so the configuration is not tied to an Activity.
        purchases.configure(
            PurchasesConfiguration.Builder(context.applicationContext, apiKey).build(),
        )
        RevenueCatManager.initialized = true
        offeringLoader.load(
            forceFetch = false,
            onOfferingLoaded = {},
            onFailure = {},
        )
        Timber.d("[RevenueCatManager] initialized")
    }

    fun registerCallbacks(context: Context) {
        // A context whose application is not an Application returns without registering anything.
        val app = context.applicationContext as? Application ?: return
        // Double-checked under a lock on SystemBarsCallbacks, so concurrent calls register the
        // callbacks only once.
        if (!SystemBarsCallbacks.registered) {
            synchronized(SystemBarsCallbacks) {
                if (!SystemBarsCallbacks.registered) {
                    app.registerActivityLifecycleCallbacks(SystemBarsCallbacks)
                    SystemBarsCallbacks.registered = true
                }
            }
        }
    }
}
