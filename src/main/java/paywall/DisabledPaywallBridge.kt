/*
 * A singleton PaywallBridge that answers false or empty to every query and has no side effects, so
 * any caller that checks its results takes its own path without RevenueCat.
 */
package paywall

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * Bridge used when RevenueCat is not configured. Every operation is a no-op;
 * [refreshCustomerInfo] reports `false` and [showPaywall] never takes over.
 */
object DisabledPaywallBridge : PaywallBridge {
    override val isEnabled: Boolean get() = false
    /**
     * Ignores the key and both entitlement ids, so calling it, or not calling it, changes nothing
     * later.
     */
    override fun build(
        application: Application,
        apiKey: String?,
        premiumEntitlementId: String,
        removeAdsEntitlementId: String,
    ) {
    }
    override fun isSurfaceRouted(surfaceKey: String): Boolean = false
    /**
     * Returns false without invoking onOutcome or onNativeFallback, so neither callback ever runs.
     */
    override fun showPaywall(
        activity: FragmentActivity,
        surfaceKey: String,
        origin: RcOrigin,
        onOutcome: (RcResult) -> Unit,
        onNativeFallback: () -> Unit,
    ): Boolean = false
    /**
     * Both entitlement checks ignore context and never report ownership.
     */
    override fun isPremiumUser(context: Context): Boolean = false
    override fun isRemoveAdsPurchased(context: Context): Boolean = false
    /**
     * onComplete runs synchronously on the caller's thread, before this method returns.
     */
    override fun refreshCustomerInfo(context: Context, onComplete: (Boolean) -> Unit) = onComplete(false)
    override fun startGlobalStatusBridge() {}
    override fun updateRoutingConfig(json: String) {}
    override fun debugDumpAllSurfaces(): String = "(RevenueCat not configured)"
}
