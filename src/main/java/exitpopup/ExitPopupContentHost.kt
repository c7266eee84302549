package exitpopup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.paywall.AdAction
import app.paywall.ExitIntentDispatcher
import app.paywall.ShowAd
import app.paywall.ShowFallback
import app.paywall.ShowOffer
import app.paywall.Suppressed
import app.resources.DrawableIds
import app.resources.Layouts
import app.resources.PaywallIds
import timber.log.Timber

/**
 * Builds exit popup content views for the hosts, e.g.
 * [ExitPopupDialogFragment] and [ExitPopupBottomSheetFragment].
 *
 * Each host calls [inflate] to get a ready-to-attach [View].
 *
 * [ShowOffer] is intentionally NOT handled here — the orchestrator should route it
 * to the subscription/inapp packages. If [ShowOffer] reaches this object, a
 * fallback card is returned and the misroute is logged.
 */
internal object ExitPopupContentHost {

    private fun applyBackground(view: View, isBottomSheet: Boolean) {
        // The background rules depend on the presentation flag stored alongside the decision, not
        // on which fragment is the host.
        if (isBottomSheet) {
            // Bottom sheet keeps the layout's own background; only add one when the view has none.
            if (view.background == null) {
                view.setBackgroundResource(DrawableIds.bg_exit_offer_bottom_sheet)
            }
            return
        }

        // Dialog mode — apply the appropriate background per inflated content type.

        view.setBackgroundResource(
            if (view.findViewById<View>(PaywallIds.exit_popup_ad_container) != null)
                DrawableIds.bg_exit_ad_dialog
            else
                DrawableIds.bg_exit_subscription_dialog,
        )
        // Clipping to the outline makes child views follow the rounded background shape.
        view.clipToOutline = true
    }

    /**
     * Inflates and binds the content view for [decision].
     *
     * @param decision  The decision resolved by the orchestrator. Must not be null —
     *                  callers fall back to [Suppressed] before reaching this point.
     * @param onDismiss Lambda called when any internal dismiss path is triggered
     *                  (negative button, skip button, container click). The host
     *                  wires this to its own dismiss logic.
     */
    fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        activity: Activity,
        decision: AdAction,
        onDismiss: () -> Unit,
    ): View {
        ExitPopupLogger.node("ExitPopupContentHost.inflate: decision=%s", decision::class.simpleName)

        // A misrouted ShowOffer gets the fallback layout without a binding or a background, so its
        // buttons do not dismiss the popup.
        if (decision is ShowOffer) {
            // ShowOffer should be routed to the subscription/inapp packages by the
            // orchestrator. If it reaches here it is a misroute: log it and return a
            // fallback card.
            ExitPopupLogger.node("ExitPopupContentHost: ShowOffer reached shared host (isLifetime=%s) — MISROUTED, falling back", decision.isLifetime)
            Timber.i("ExitPopupContentHost: ShowOffer reached shared host (isLifetime=%s) — orchestrator should route to subscription/inapp packages", decision.isLifetime)
            return inflater.inflate(Layouts.exit_popup_fallback, container, false)
        }

        if (decision is ShowAd) {
            // The layout is chosen from the plate's variant. Every variant must contain the ad
            // container, which is looked up below.
            val view = inflater.inflate(LayoutResolver.layoutRes(decision.plate.layoutVariant), container, false)
            applyBackground(view, ExitPopupPendingContent.presentationIsBottomSheet)
            // All dismiss intents route through the same host lambda.
            ExitPopupBinder.bindAd(
                root         = view,
                plate        = decision.plate,
                adContent    = null,
                onGoBack     = { onDismiss() },
                onCloseApp   = { onDismiss() },
                onCloseIcon  = { onDismiss() },
            )
            val adContainer = view.findViewById<FrameLayout>(PaywallIds.exit_popup_ad_container)
            ExitPopupLogger.node("ExitPopupContentHost[ad]: ad container ready — dispatching to host ad provider")
            // The host is given the container only after binding, so the ad is inserted into a
            // fully set-up view.
            ExitIntentDispatcher.dispatchAdContainerReady(adContainer)
            return view
        }

        if (decision is ShowFallback) {
            val view = inflater.inflate(Layouts.exit_popup_fallback, container, false)
            applyBackground(view, ExitPopupPendingContent.presentationIsBottomSheet)
            ExitPopupBinder.bindFallback(
                root        = view,
                plate       = decision.plate,
                onPrimary   = { onDismiss() },
                onSecondary = { onDismiss() },
                onCloseIcon = { onDismiss() },
            )
            return view
        }

        // Anything else, including Suppressed and the null-decision fallback, gets an unbound
        // fallback layout with no dismiss wiring.
        ExitPopupLogger.node("ExitPopupContentHost: Suppressed reached shared host — should be unreachable")
        return inflater.inflate(Layouts.exit_popup_fallback, container, false)
    }
}
