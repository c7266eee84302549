/*
 * Starts the full-screen paywall by handing the launch to a host fragment attached to the
 * activity, instead of caching a request as the footer path does. If no host can be obtained, it
 * reports FragmentAttachFailed and stops. Before launching it may set the host's ownershipSync. It
 * then forwards the offering, entitlement, colour, surface key and both callbacks; origin is not
 * passed on.
 */
package app.paywall3

import androidx.fragment.app.FragmentActivity
import app.injection.KoinBootstrap
import app.paywall.config.SurfaceRouting
import app.paywall2.PaywallHostFragment as HostPaywallFragment
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offering
import premium.RevenueCatManager

/**
 * Presenter for [PresentationMode.FULLSCREEN]. Delegates to [HostPaywallFragment], which
 * shows the full-screen paywall and reports the outcome through [onOutcome]/[onError].
 */
internal class HostPaywallPresenter : PaywallLauncher2 {

    override fun launch(
        activity: FragmentActivity,
        offering: Offering,
        config: SurfaceRouting,
        surfaceKey: String,
        origin: LaunchOrigin,
        onOutcome: (PaywallOutcome) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        val host = HostPaywallFragment.getOrAttach(activity)
        if (host == null) {
            onError(RevenueCatSdkError.FragmentAttachFailed())
            return
        }

        // Ownership sync is only wired once the SDK's Koin container exists.
        if (KoinBootstrap.koinApp != null) {
            // When the lookup throws, ownershipSync is set to null. When Koin is not set up, the
            // field is left untouched.
            host.ownershipSync = runCatching {
                val koin = KoinBootstrap.koinApp
                    ?: throw IllegalStateException("RevenueCatSDK not initialized. Call Builder.build() first.")
                koin.get<RevenueCatManager>()
            }.getOrNull()
        }

        host.launchPaywall(
            offering = offering,
            entitlementId = config.entitlementId,
            colorHex = config.backgroundColor ?: "",
            surfaceKey = surfaceKey,
            presentationMode = PresentationMode.FULLSCREEN,
            onOutcome = onOutcome,
            onError = onError,
        )
    }
}
