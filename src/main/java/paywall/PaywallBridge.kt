package paywall

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * App-facing monetisation surface backed by RevenueCat.
 *
 * Adapters:
 *  - [paywall.DisabledPaywallBridge] – default; every op is a no-op
 */
interface PaywallBridge {

    /** Whether RevenueCat paywalls are active for this bridge. */
    val isEnabled: Boolean

    /** Configures the SDK with the given entitlement ids. */
    fun build(
        application: Application,
        apiKey: String?,
        premiumEntitlementId: String,
        removeAdsEntitlementId: String,
    )

    /** Whether [surfaceKey] is routed to a RevenueCat paywall. */
    fun isSurfaceRouted(surfaceKey: String): Boolean

    /**
     * Presents a paywall for [surfaceKey] on [activity].
     * Returns false when no RevenueCat paywall was shown.
     */
    fun showPaywall(
        activity: FragmentActivity,
        surfaceKey: String,
        origin: RcOrigin,
        onOutcome: (RcResult) -> Unit = {},
        onNativeFallback: () -> Unit = {},
    ): Boolean

    /**
     * The disabled bridge always answers false here, so false must be safe as the default state.
     */
    fun isPremiumUser(context: Context): Boolean

    /**
     * Also always false in the disabled bridge; callers must not read false as a completed check.
     */
    fun isRemoveAdsPurchased(context: Context): Boolean

    /** Re-fetches the customer info; [onComplete] receives whether it succeeded. */
    fun refreshCustomerInfo(context: Context, onComplete: (Boolean) -> Unit = {})

    /**
     * Takes no arguments and returns nothing; the disabled bridge makes it a no-op, so callers
     * cannot tell whether it started.
     */
    fun startGlobalStatusBridge()

    /** Hands the routing manifest [json] to the bridge. */
    fun updateRoutingConfig(json: String)

    /** Text dump of the surfaces known to the bridge, for debugging. */
    fun debugDumpAllSurfaces(): String
}
