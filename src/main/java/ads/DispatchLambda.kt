/*
 * Runs one of several small actions on an untyped target, chosen by caseIndex. The actions build
 * analytics names for discount popups, dismiss exit and subscription dialogs, resolve a paywall
 * surface, log a billing retry, flag a paywall as loading, hide a custom web view, or set ad SDK
 * consent. Each case casts target to the type it expects, so a mismatched pairing throws
 * ClassCastException. Cases that only act return Unit.
 */
package ads

import android.webkit.WebChromeClient
import com.applovin.sdk.AppLovinPrivacySettings
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings
import app.brilavio.ui.InappExitBottomSheetFragment as ExitBottomSheetFragment
import app.brilavio.ui.InappExitDialogFragment as ExitDialogFragment
import exitpopup.ExitPopupBottomSheetFragment
import exitpopup.ExitPopupDialogFragment
import obraro.liveearthcam.livestreetview.Koin
import obraro.liveearthcam.livestreetview.ads.WelcomeBackAdManager
import app.paywall5.PaywallFragment
import app.paywall7.PaywallFragment2
import app.brilavio.SubscriptionExitBottomSheetFragment
import app.brilavio.SubscriptionExitDialogFragment
import paywall3.PaywallSurface
import paywall3.Presentation
import timber.log.Timber

class DispatchLambda(
    val target: Any?,
    val caseIndex: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                // target - DiscountPopupDialog
                val surface = (target as DiscountPopupDialog).analyticsScreen
                // A missing analytics screen becomes "unknown", so a popup of type 2 with layout
                // variant 1 and no screen yields "popup_2_unknown_1".
                val surfaceName = surface?.name ?: "unknown"
                "popup_${target.popupType}_${surfaceName}_${target.layoutVariant}"
            }

            1 -> {
                // target - DiscountFullscreenBannerDialog
                "discount_fs_banner_${(target as DiscountFullscreenBannerDialog).configKey}_${target.layoutVariant}"
            }

            // dismissAllowingStateLoss lets these dismissals run even after the host has saved its
            // state, where a plain dismiss would throw.
            2 -> {
                (target as ExitPopupBottomSheetFragment).dismissAllowingStateLoss()
                Unit
            }

            3 -> {
                (target as ExitPopupDialogFragment).dismissAllowingStateLoss()
                Unit
            }

            6 -> {
                (target as ExitBottomSheetFragment).dismissAllowingStateLoss()
                Unit
            }

            7 -> {
                (target as ExitDialogFragment).dismissAllowingStateLoss()
                Unit
            }

            9 -> {
                (target as SubscriptionExitBottomSheetFragment).dismissAllowingStateLoss()
                Unit
            }

            10 -> {
                (target as SubscriptionExitDialogFragment).dismissAllowingStateLoss()
                Unit
            }

            14 -> {
                val f = target as PaywallFragment<*>
                // Missing arguments, a missing arg_surface key, or a name that matches no
                // PaywallSurface constant all fall back to ONBOARDING. runCatching absorbs the
                // exception that valueOf throws for unknown names.
                f.arguments
                    ?.getString("arg_surface")
                    ?.let { runCatching { PaywallSurface.valueOf(it) }.getOrNull() }
                    ?: PaywallSurface.ONBOARDING
            }

            18 -> target as Presentation

            20 -> {
                // %.10s logs only the first ten characters of the token.
                Timber.d(
                    "[Billing] pending ack retry completed for token=%.10s…",
                    target as String
                )
                Unit
            }
            21 -> {
                (target as PaywallFragment2).isLoading = true
                Unit
            }

            26 -> {
                (target as WebChromeClient.CustomViewCallback).onCustomViewHidden()
                Unit
            }


            else -> {
                // Every index without its own case lands here, including unlisted ones such as 4
                // or 5. Each SDK call sits in its own runCatching, so one SDK failing does not
                // stop the others or the WelcomeBackAdManager.init call.
                val view = target as Koin
                runCatching {
                    AppLovinPrivacySettings.setHasUserConsent(true, view.applicationContext)
                }
                runCatching {
                    MBridgeSDKFactory.getMBridgeSDK()
                        .setConsentStatus(view.applicationContext, 1)
                }
                runCatching {
                    VunglePrivacySettings.setGDPRStatus(true, "1.0.0")
                    VunglePrivacySettings.setCCPAStatus(true)
                }
                WelcomeBackAdManager.init(view)
                Unit
            }
        }
    }
}
