/*
 * Bundles small no-argument actions behind one function type, with [kind] choosing which one runs.
 * Kinds 0 to 10 record splash-ad events in the log, in analytics or through SplashAdCarryover.
 * Kinds 13 and 14 mark availability as unavailable, with kind 14 doing so through
 * DashboardDiscountDialog.runOnMainThread. The remaining kinds return constants, Koin-backed
 * objects, a map-built value or an exception. Side-effect kinds return Unit, so callers that need
 * a value must know which kind they hold.
 */
package app.listeners

import app.core.Analytics
import com.calnotec.inapp.sdk.domain.usecase.FlagSupplier
import app.paywall3.KoinAccessor
import app.paywall3.SdkKoinContext
import dialogs.DashboardDiscountDialog
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.ads.showLog
import state.AvailabilityState

/** Small no-argument actions and factories; [kind] picks which one runs. */
class SplashAnalyticsAction(val kind: Int) : () -> Any? {

    /**
     * The dialog argument is not stored; this constructor only fixes kind to 14.
     */
    constructor(dialog: DashboardDiscountDialog) : this(14)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                showLog("CHECK_AD", "Splash Impression Counts")
                Unit
            }

            1 -> {
                SplashAdCarryover.markShown()
                Unit
            }

            2 -> {
                SplashAdCarryover.markShown()
                Unit
            }

            3 -> {
                showLog("CHECK_AD", "Splash Impression Counts")
                Unit
            }

            4 -> {
                SplashAdCarryover.markShown()
                Unit
            }

            5 -> {
                Analytics.logEvent("splash_banner_ad_loaded", "splash_banner_ad_loaded")
                Unit
            }

            6 -> {
                Analytics.logEvent("splash_banner_ad_clicked", "splash_banner_ad_clicked")
                Unit
            }

            7 -> {
                Analytics.logEvent("splash_banner_ad_shown", "splash_banner_ad_shown")
                Unit
            }

            8 -> {
                Analytics.logEvent("splash_native_ad_loaded", "splash_native_ad_loaded")
                Unit
            }

            9 -> {
                Analytics.logEvent("splash_native_ad_clicked", "splash_native_ad_clicked")
                Unit
            }

            10 -> {
                Analytics.logEvent("splash_native_ad_shown", "splash_native_ad_shown")
                Unit
            }

            // Kinds 11 and 25 to 27 return null, and kind 12 returns true.
            11 -> null
            12 -> true
            13 -> {
                AvailabilityState.setUnavailable()
                Unit
            }

            14 -> {
                // Kind 14 does not change availability itself; it hands a kind-13 action to
                // runOnMainThread.
                DashboardDiscountDialog.runOnMainThread(SplashAnalyticsAction(13))
                Unit
            }

            // Kinds 15 to 22 and any unmatched kind each build a new KoinAccessor on every call,
            // so no accessor is shared between calls.
            15 -> KoinAccessor(SdkKoinContext.getKoin())
            16 -> KoinAccessor(SdkKoinContext.getKoin())
            17 -> KoinAccessor(SdkKoinContext.getKoin())
            18 -> KoinAccessor(SdkKoinContext.getKoin())
            19 -> KoinAccessor(SdkKoinContext.getKoin())
            20 -> KoinAccessor(SdkKoinContext.getKoin())
            21 -> KoinAccessor(SdkKoinContext.getKoin())
            22 -> KoinAccessor(SdkKoinContext.getKoin())
            23 -> SdkKoinContext.getKoin().get<FlagSupplier>()
            // A new empty LinkedHashMap is passed to h2.e_2 on each call.
            24 -> h2.e_2(LinkedHashMap())
            25 -> null
            26 -> null
            27 -> null
            // Kind 28 never returns; it always throws this IllegalStateException.
            28 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            else -> KoinAccessor(SdkKoinContext.getKoin())
        }
    }
}
