/*
 * Starts a footer paywall by packing the launch arguments into a Request. It stores the Request in
 * PaywallCache under a fresh random id and asks FooterPaywallDialog to show that id. The dialog
 * reads the request back when it builds its view. Any exception thrown along the way goes to
 * onError instead of escaping launch.
 */
package app.paywall3

import androidx.fragment.app.FragmentActivity
import app.injection.KoinBootstrap
import app.paywall.config.SurfaceRouting
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offering
import premium.RevenueCatManager
import java.util.UUID

/**
 * Presenter for [PresentationMode.FOOTER]. Shows a bottom-anchored paywall footer over
 * the app's own screen via [FooterPaywallDialog].
 */
internal class FooterPaywallPresenter : PaywallLauncher2 {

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
            // Ownership sync is only available once the SDK's Koin container exists.
            val statusRepository = if (KoinBootstrap.koinApp != null) {
                // A failed lookup becomes null, so the footer still shows, only without ownership
                // sync after a purchase or restore.
                runCatching {
                    val koin = KoinBootstrap.koinApp
                        ?: throw IllegalStateException("RevenueCatSDK not initialized. Call Builder.build() first.")
                    koin.get<RevenueCatManager>()
                }.getOrNull()
            } else {
                null
            }

            val request = Request(
                offering = offering,
                entitlementId = config.entitlementId,
                surfaceKey = surfaceKey,
                origin = origin,
                presentationMode = PresentationMode.FOOTER,
                statusRepository = statusRepository,
                onOutcome = onOutcome,
                onError = onError,
            )
            // A new UUID for each launch keeps separate requests apart in the cache, and the
            // dialog removes its entry in onDestroy.
            val requestId = UUID.randomUUID().toString()
            PaywallCache.put(requestId, request)
            FooterPaywallDialog.show(activity, requestId)
        } catch (error: Exception) {
            onError(error)
        }
    }
}
