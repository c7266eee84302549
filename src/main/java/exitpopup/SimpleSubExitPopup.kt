/*
 * Shows the subscription exit popup without the view model. tryShow runs the synchronous checks,
 * normalizes the configured plate's variant and consults the offer frequency gate, then hands the
 * plate to SimpleSubExitPopupShowJob on the activity's lifecycle coroutine. That job resolves
 * prices, presents the fragment and records the impression on the same offerFrequencyGate, reading
 * the gate and price resolver through this class's internal fields. notifyUnavailable in the
 * companion is shared by both, so each unavailable path broadcasts the reason before calling the
 * host's callback.
 */
package exitpopup

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.paywall.ConfigRepo
import app.paywall.ExitIntentDispatcher
import app.paywall.BrilaVioPriceResolver
import app.premium.EligibilityResult
import app.premium.SubscriptionOfferUnavailable as NoEligibleSurface
import app.premium.SuppressionReason
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import kotlinx.coroutines.launch

/**
 * Subscription-only exit-intent popup orchestrator.
 *
 * Reads the configured [BrilaVioPlate] for an exit intent, normalizes its layout
 * variant, gates it via [ConfigRepo], then resolves prices and presents the
 * subscription bottom sheet or dialog.
 *
 * Unavailable results are broadcast through [ExitIntentDispatcher].
 */
class SimpleSubExitPopup(
    private val configProvider: () -> ExitPopupConfig?,
    internal val offerFrequencyGate: ConfigRepo,
    internal val priceResolver: BrilaVioPriceResolver,
    private val isAnotherPopupShowing: (Activity) -> Boolean,
) {
    /**
     * Attempts to show the subscription exit popup.
     *
     * @return `true` if presentation was launched (async); `false` when gated or unavailable.
     * @param onDismiss Optional callback invoked when the popup is unavailable.
     */
    fun tryShow(
        activity: Activity,
        onDismiss: (() -> Unit)? = null,
    ): Boolean {
        ExitPopupLogger.start(
            "SimpleSubExitPopup.tryShow — activity=%s",
            activity::class.simpleName,
        )
        val config = configProvider()
        // A null display value also suppresses here, so only display=true proceeds.
        if (config == null || config.display != true) {
            ExitPopupLogger.end("SimpleSubExitPopup: display=false or missing config → unavailable")
            notifyUnavailable(SuppressionReason.DisplayDisabled, onDismiss)
            return false
        }
        if (isAnotherPopupShowing(activity)) {
            ExitPopupLogger.end("SimpleSubExitPopup: another popup already showing → unavailable")
            notifyUnavailable(SuppressionReason.AnotherPopupShowing, onDismiss)
            return false
        }
        val host = activity as? FragmentActivity
        if (host == null) {
            ExitPopupLogger.end("SimpleSubExitPopup: not FragmentActivity → unavailable")
            notifyUnavailable(SuppressionReason.ActivityNotShowable, onDismiss)
            return false
        }

        // Declared var because it is replaced below by a copy carrying the normalized variant.
        var offer = config.offer
        // A missing offer, an unsupported variant and a blocked gate are all reported as
        // NoEligibleSurface with every flag false, so listeners cannot tell them apart from this
        // value.
        if (offer == null) {
            ExitPopupLogger.end("SimpleSubExitPopup: no subscription offer configured → unavailable")
            notifyUnavailable(
                NoEligibleSurface(
                    brilaVioNotConfigured = false,
                    messagingNotEligible = false,
                    paywallNotEligible = false,
                    entitlementActive = false,
                ),
                onDismiss,
            )
            return false
        }

        // Only variants 3 and 4 are supported; 1 is normalized to 3 and 2 to 4.
        val effectiveVariant = when (offer.layoutVariant) {
            3, 4 -> offer.layoutVariant
            1 -> 3
            2 -> 4
            else -> null
        }
        if (effectiveVariant == null) {
            ExitPopupLogger.end(
                "SimpleSubExitPopup: layoutVariant=%s not supported (accepts 1→3, 2→4, 3, 4) → unavailable",
                offer.layoutVariant,
            )
            notifyUnavailable(
                NoEligibleSurface(
                    brilaVioNotConfigured = false,
                    messagingNotEligible = false,
                    paywallNotEligible = false,
                    entitlementActive = false,
                ),
                onDismiss,
            )
            return false
        }
        if (effectiveVariant != offer.layoutVariant) {
            ExitPopupLogger.node(
                "SimpleSubExitPopup: layoutVariant=%s normalized → %s",
                offer.layoutVariant,
                effectiveVariant,
            )
        }
        if (effectiveVariant != offer.layoutVariant) {
            // The show job and its fragment receive this copy, so they only see variant 3 or 4,
            // while the configured plate object keeps its original value.
            offer = offer.copy(layoutVariant = effectiveVariant)
        }

        // Only checked here; the show job records the impression after a successful show, so a
        // popup that fails to appear does not count.
        if (!offerFrequencyGate.shouldShow(offer.frequency)) {
            ExitPopupLogger.end("SimpleSubExitPopup: frequency gate blocked → unavailable")
            notifyUnavailable(
                NoEligibleSurface(
                    brilaVioNotConfigured = false,
                    messagingNotEligible = false,
                    paywallNotEligible = false,
                    entitlementActive = false,
                ),
                onDismiss,
            )
            return false
        }

        // The job is cancelled if the activity is destroyed during price resolution, and onDismiss
        // is then not invoked.
        host.lifecycleScope.launch {
            SimpleSubExitPopupShowJob(
                popup = this@SimpleSubExitPopup,
                plate = offer,
                onUnavailable = onDismiss,
                activity = host,
                config = config,
            ).run()
        }
        // true means the job was launched; price or show failures are reported later through
        // onDismiss.
        return true
    }

    /**
     * Internal so that SimpleSubExitPopupShowJob reports its failures the same way.
     */
    internal companion object {
        /**
         * Broadcasts the unavailable result, then invokes [onUnavailable].
         */
        internal fun notifyUnavailable(
            eligibility: EligibilityResult,
            onUnavailable: (() -> Unit)?,
        ) {
            ExitIntentDispatcher.dispatchUnavailable(eligibility)
            onUnavailable?.invoke()
        }
    }

}
