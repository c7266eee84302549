/*
 * Exposes the paywall operations through the PaywallBridge interface as a singleton, with most
 * members forwarding directly to the matching RevenueCatSDK call. showPaywall adapts the caller's
 * outcome and fallback lambdas into the SDK's callbacks. build assembles the SDK through its
 * Builder.
 */
package paywall

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError

/**
 * [PaywallBridge] implementation that delegates every call to `RevenueCatSDK`.
 */
@Suppress("UNCHECKED_CAST")
object RevenueCatBridge : PaywallBridge {

    override val isEnabled: Boolean get() = RevenueCatSDK.isRevenueCatEnabled

    override fun isRemoveAdsPurchased(context: Context) = RevenueCatSDK.isRemoveAdsPurchased(context)

    override fun isPremiumUser(context: Context) = RevenueCatSDK.isPremiumUser(context)

    override fun isSurfaceRouted(surfaceKey: String) = RevenueCatSDK.isSurfaceRcRouted(surfaceKey)

    override fun updateRoutingConfig(json: String) = RevenueCatSDK.updateRoutingConfig(json)

    override fun refreshCustomerInfo(context: Context, onComplete: (Boolean) -> Unit) =
        RevenueCatSDK.refreshCustomerInfo(context, onComplete)

    /**
     * Formats each surface entry as key=value on its own line, so {home=A, settings=B} becomes
     * "home=A\nsettings=B". An empty map joins to "", which ifBlank replaces with a placeholder.
     */
    override fun debugDumpAllSurfaces(): String = RevenueCatSDK.Debug.getDebugAllSurfaces()
        .entries.joinToString("\n") { (key, value) -> "$key=$value" }
        .ifBlank { "(no rc surfaces in active config)" }

    /**
     * Returns the SDK's Boolean unchanged. onOutcome is cast to an untyped function so it can be
     * wrapped in ForwardingCallback for dismissals, and errors go to a kind 0 PaywallCallback.
     */
    override fun showPaywall(
        activity: FragmentActivity,
        surfaceKey: String,
        origin: RcOrigin,
        onOutcome: (RcResult) -> Unit,
        onNativeFallback: () -> Unit,
    ): Boolean {
        // Errors other than DisplayGated report a failed outcome and then run
        // the native fallback; DisplayGated is only logged.
        return RevenueCatSDK.showPaywallByKey(
            activity = activity,
            configKey = surfaceKey,
            onDismissed = ForwardingCallback(0, onOutcome as (Any?) -> Any?) as (PaywallOutcome) -> Unit,
            onError = PaywallCallback(0, surfaceKey, origin, onOutcome, onNativeFallback) as (RevenueCatSdkError) -> Unit,
        )
    }

    override fun startGlobalStatusBridge() = RevenueCatSDK.addListener(PaywallSdkListener)

    override fun build(
        application: Application,
        apiKey: String?,
        premiumEntitlementId: String,
        removeAdsEntitlementId: String,
    ) {
        val builder = RevenueCatSDK.Builder(application)
        // A null or blank key skips the setter, while the entitlement ids are always set before
        // build.
        if (!apiKey.isNullOrBlank()) {
            builder.setRevenueCatApiKey(apiKey)
        }
        builder.setRevenueCatEntitlementIds(premiumEntitlementId, removeAdsEntitlementId)
            .build()
    }
}
