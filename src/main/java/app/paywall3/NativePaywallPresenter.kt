package app.paywall3

import androidx.fragment.app.FragmentActivity
import app.paywall.config.SurfaceRouting
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offering

/**
 * Boundary stub for [PresentationMode.NATIVE]. It opens no UI and always fails with
 * [RevenueCatSdkError.SurfaceNotConfigured]; a real native presenter has to be supplied
 * through `Builder.overrideModules`.
 */
internal object NativePaywallPresenter : PaywallLauncher2 {
    override fun launch(
        activity: FragmentActivity,
        offering: Offering,
        config: SurfaceRouting,
        surfaceKey: String,
        origin: LaunchOrigin,
        onOutcome: (PaywallOutcome) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Reports through onError synchronously on every call; onOutcome is never invoked.
        onError(
            RevenueCatSdkError.SurfaceNotConfigured(
                "$surfaceKey (presentation_mode=native requires the RevenueCatSDK-native-ui " +
                    "module's PaywallPresenterRegistry override — see Builder.overrideModules)",
            ),
        )
    }
}
