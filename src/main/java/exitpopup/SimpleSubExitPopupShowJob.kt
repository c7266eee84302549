/*
 * Runs the asynchronous half of the subscription exit popup. It resolves prices for the plate's
 * planId and comparePlanId, checks that the activity can still host a fragment, then shows the
 * dialog or the bottom sheet. Failures go through SimpleSubExitPopup.notifyUnavailable. After a
 * successful show, the impression is recorded on the popup's offerFrequencyGate and OfferShown for
 * a subscription is dispatched.
 */
package exitpopup

import androidx.fragment.app.FragmentActivity
import app.brilavio.SubscriptionExitBottomSheetFragment
import app.brilavio.SubscriptionExitDialogFragment
import app.paywall.ExitIntentDispatcher
import app.paywall.ResolvedOffer
import app.premium.SubscriptionOfferUnavailable as NoEligibleSurface
import app.premium.OfferShown
import purchase.PurchaseType as ProductType
import app.premium.SuppressionReason
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig

/**
 * Coroutine body for [SimpleSubExitPopup.tryShow]: resolves the plate's subscription prices,
 * then presents the subscription bottom sheet or dialog according to
 * [ExitPopupConfig.presentationStyle], or reports unavailable when pricing is missing or
 * the activity cannot show it.
 */
internal class SimpleSubExitPopupShowJob(
    private val popup: SimpleSubExitPopup,
    private val plate: BrilaVioPlate,
    private val onUnavailable: (() -> Unit)?,
    private val activity: FragmentActivity,
    private val config: ExitPopupConfig,
) {

    suspend fun run() {
        // Any result that is not a ResolvedOffer, including null, counts as missing pricing.
        val resolved = popup.priceResolver.resolve(
            planId = plate.planId,
            comparePlanId = plate.comparePlanId,
            isSubscription = true,
        ) as? ResolvedOffer
        // Missing price is the one case reported with brilaVioNotConfigured = true; every other
        // NoEligibleSurface in this flow sets all flags false.
        if (resolved == null) {
            ExitPopupLogger.end(
                "SimpleSubExitPopup: price not resolved for planId=%s → unavailable",
                plate.planId,
            )
            SimpleSubExitPopup.notifyUnavailable(
                NoEligibleSurface(
                    brilaVioNotConfigured = true,
                    messagingNotEligible = false,
                    paywallNotEligible = false,
                    entitlementActive = false,
                ),
                onUnavailable,
            )
            return
        }
        // Checked after the price suspension, because the activity may have started finishing or
        // saved its state meanwhile, and showing after state is saved throws
        // IllegalStateException.
        if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
            ExitPopupLogger.end("SimpleSubExitPopup: activity not showable → unavailable")
            SimpleSubExitPopup.notifyUnavailable(
                SuppressionReason.ActivityNotShowable,
                onUnavailable,
            )
            return
        }

        // Only "dialog", ignoring case, gives a dialog; null or any other value gives the bottom
        // sheet.
        val isDialogPresentation = config.presentationStyle
            ?.equals("dialog", ignoreCase = true) == true
        ExitPopupLogger.node(
            "SimpleSubExitPopup: presenting layoutVariant=%s isDialog=%s",
            plate.layoutVariant,
            isDialogPresentation,
        )
        // shown is true whenever show() returns, since the catch branch returns; only the dialog
        // also receives config.dialogGravity.
        val shown = try {
            if (isDialogPresentation) {
                SubscriptionExitDialogFragment.newInstance(
                    plate = plate,
                    priceResult = resolved,
                    dialogGravity = config.dialogGravity,
                ).show(activity.supportFragmentManager, "subscription_exit_dialog")
                true
            } else {
                SubscriptionExitBottomSheetFragment.newInstance(
                    plate = plate,
                    priceResult = resolved,
                ).show(activity.supportFragmentManager, "subscription_exit_bottom_sheet")
                true
            }
        } catch (e: IllegalStateException) {
            ExitPopupLogger.end("SimpleSubExitPopup: show() failed → unavailable (%s)", e.message)
            SimpleSubExitPopup.notifyUnavailable(
                SuppressionReason.ShowFailed,
                onUnavailable,
            )
            return
        }
        if (shown) {
            // Recorded only here, after the fragment was shown, pairing with the shouldShow check
            // in SimpleSubExitPopup.tryShow.
            popup.offerFrequencyGate.recordShown(plate.frequency)
            ExitPopupLogger.end("SimpleSubExitPopup: SHOWN")
            ExitIntentDispatcher.dispatchShown(
                OfferShown(ProductType.SUBSCRIPTION),
            )
        }
    }
}
