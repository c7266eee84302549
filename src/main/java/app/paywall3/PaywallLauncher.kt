/*
 * Starts a dialog-style paywall. It builds a PaywallRequest in DIALOG mode from the offering,
 * routing config and callbacks, stores it in PaywallCache under a fresh random id, and shows
 * PaywallDialogFragment, which looks the request up by that id. The status repository is optional,
 * and any exception raised while launching goes to onError instead of propagating.
 */
package app.paywall3

import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offering
import app.paywall.config.SurfaceRouting
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import app.injection.KoinBootstrap
import premium.RevenueCatManager
import java.util.UUID

class DialogPaywallLauncher : PaywallLauncher2 {
    override fun launch(
        activity: FragmentActivity,
        offering: Offering,
        config: SurfaceRouting,
        surfaceKey: String,
        origin: LaunchOrigin,
        onOutcome: (PaywallOutcome) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        try {
            // The repository is null when Koin has not been started or when resolving
            // RevenueCatManager throws, because runCatching turns that failure into null.
            val repository: RevenueCatManager? = if (KoinBootstrap.koinApp != null) {
                runCatching {
                    val koin = KoinBootstrap.koinApp
                        ?: throw IllegalStateException("RevenueCatSDK not initialized. Call Builder.build() first.")
                    koin.get<RevenueCatManager>()
                }.getOrNull()
            } else {
                null
            }
            val request = PaywallRequest(
                offering = offering,
                entitlementId = config.entitlementId,
                surfaceKey = surfaceKey,
                origin = origin,
                presentationMode = PresentationMode.DIALOG,
                statusRepository = repository,
                onOutcome = onOutcome,
                onError = onError,
            )
            // A random id for each launch keeps every request's cache entry separate.
            val requestId = UUID.randomUUID().toString()
            PaywallCache.cache[requestId] = request
            PaywallDialogFragment.show(activity, requestId)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
