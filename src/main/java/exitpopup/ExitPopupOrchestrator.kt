/*
 * Decides whether an exit popup may be shown, lets ExitPopupViewModel pick the decision, then
 * shows the matching fragment and reports the outcome through ExitIntentDispatcher. tryShow runs
 * the synchronous checks, starts a coroutine that waits for the view model's first non-null
 * resolution, and only then asks the view model to resolve. handleResolution turns that resolution
 * into a fragment and, once the fragment is shown, records the impression on the offer or fallback
 * gate and dispatches a shown event. Every failure path instead dispatches unavailable and calls
 * onDismiss.
 */
package exitpopup

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.banner.ExitPopupViewModel
import app.belsaren.wiring.BelsaRen as IsolatedKoinContext
import app.belsaren.wiring.KoinViewModelFactory as SdkViewModelFactory
import app.brilavio.SubscriptionExitBottomSheetFragment
import app.brilavio.SubscriptionExitDialogFragment
import app.brilavio.ui.InappExitBottomSheetFragment as InAppExitBottomSheetFragment
import app.brilavio.ui.InappExitDialogFragment as InAppExitDialogFragment
import app.paywall.ShowAd as AdDecision
import app.paywall.ConfigRepo
import app.paywall.ExitIntentDispatcher
import app.paywall.ShowFallback as FallbackDecision
import app.paywall.ShowOffer as OfferDecision
import app.paywall.Suppressed as SuppressedDecision
import app.premium.AdShown
import app.premium.EligibilityResult
import app.premium.FallbackShown
import app.premium.OfferShown
import purchase.PurchaseType as ProductType
import app.premium.SuppressionReason
import app.paywall6.ExitPopupResolution
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * SDK entry point for the customer app to respond to an exit intent.
 *
 * Asks [ExitPopupViewModel] to resolve a decision, then presents that decision
 * and records the impression on the matching frequency gate.
 *
 * ## `preferLifetime` precedence
 * If [tryShow] receives `preferLifetimeOverride != null`, that value wins.
 * Otherwise the value is read from the remote config (`config.preferLifetime`).
 * Default is `false`.
 */
class ExitPopupOrchestrator(
    private val configProvider: () -> ExitPopupConfig?,
    private val offerFrequencyGate: ConfigRepo,
    /** Frequency gate for the fallback plate. */
    private val fallbackFrequencyGate: ConfigRepo,
    private val isAnotherPopupShowing: (Activity) -> Boolean,
) {
    /**
     * Every unavailable path in this class goes through here: the reason is broadcast first, then
     * onDismiss runs. onDismiss is never called on the shown path.
     */
    private companion object {
        private fun notifyUnavailable(eligibility: EligibilityResult, onDismiss: (() -> Unit)?) {
            ExitIntentDispatcher.dispatchUnavailable(eligibility)
            onDismiss?.invoke()
        }
    }

    /**
     * Attempts to show the exit popup for the customer's back-press interceptor.
     *
     * @return true when resolution has started, false when suppressed up front.
     */
    fun tryShow(
        activity: Activity,
        isAdLoaded: Boolean,
        preferLifetimeOverride: Boolean? = null,
        onDismiss: (() -> Unit)? = null,
    ): Boolean {
        // Early returns in tryShow close this trace with end; once resolution is launched,
        // handleResolution closes it.
        ExitPopupLogger.start(
            "ExitPopupOrchestrator.tryShow — activity=%s isAdLoaded=%s preferLifetimeOverride=%s",
            activity::class.simpleName,
            isAdLoaded,
            preferLifetimeOverride,
        )

        val config = configProvider()
        // Only an explicit false suppresses; a non-null config with display=null goes on to the
        // next check.
        if (config == null || config.display == false) {
            ExitPopupLogger.end("ExitPopupOrchestrator: display=false or missing config → unavailable")
            notifyUnavailable(SuppressionReason.DisplayDisabled, onDismiss)
            return false
        }

        // This runs before the host-type check, so a competing popup is reported as
        // AnotherPopupShowing even for a plain Activity.
        if (isAnotherPopupShowing(activity)) {
            ExitPopupLogger.end("ExitPopupOrchestrator: another popup already showing → unavailable")
            notifyUnavailable(SuppressionReason.AnotherPopupShowing, onDismiss)
            return false
        }

        // Fragments are shown through supportFragmentManager and the view model is scoped to the
        // activity, so a plain Activity cannot host the popup.
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity == null) {
            ExitPopupLogger.end("ExitPopupOrchestrator: not FragmentActivity → unavailable")
            notifyUnavailable(SuppressionReason.ActivityNotShowable, onDismiss)
            return false
        }

        // Precedence: customer opt-in overrides RC, RC overrides default.
        val effectivePreferLifetime = preferLifetimeOverride ?: config.preferLifetime ?: false
        ExitPopupLogger.node(
            "ExitPopupOrchestrator: preferLifetime host=%s rc=%s → %s presentationStyle=%s",
            preferLifetimeOverride,
            config.preferLifetime,
            effectivePreferLifetime,
            config.presentationStyle,
        )

        // Keyed on the activity, so repeated calls on the same activity get the same
        // ExitPopupViewModel; the factory builds it from the SDK's own Koin instance.
        val viewModel = ViewModelProvider(fragmentActivity, SdkViewModelFactory(IsolatedKoinContext.koin))
            .get(ExitPopupViewModel::class)

        // The collector is launched before viewModel.tryShow is called and takes only the first
        // non-null value from resolutions. lifecycleScope cancels it if the activity is destroyed
        // first; handleResolution then never runs and onDismiss is not invoked.
        fragmentActivity.lifecycleScope.launch {
            val resolution = viewModel.resolutions.filterNotNull().first()
            handleResolution(fragmentActivity, config, resolution, onDismiss)
        }

        // true only means resolution started; an unavailable outcome is still reported later by
        // handleResolution.
        viewModel.tryShow(config, isAdLoaded, effectivePreferLifetime)
        return true
    }

    /**
     * Order matters here. Suppression is reported before the activity is checked, and pending
     * content is stored before any fragment is created. The gate and the shown event are touched
     * only after show() returned without throwing.
     */
    internal fun handleResolution(
        activity: FragmentActivity,
        config: ExitPopupConfig,
        resolution: ExitPopupResolution,
        onDismiss: (() -> Unit)?,
    ) {
        val decision = resolution.decision
        if (decision is SuppressedDecision) {
            ExitPopupLogger.end("ExitPopupOrchestrator: SUPPRESSED → %s", decision.state)
            notifyUnavailable(decision.state, onDismiss)
            return
        }
        // Resolution may arrive after the activity began finishing or saved its state, and a
        // DialogFragment shown after state is saved throws IllegalStateException.
        if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
            ExitPopupLogger.end("ExitPopupOrchestrator: activity not showable → unavailable")
            notifyUnavailable(SuppressionReason.ActivityNotShowable, onDismiss)
            return
        }

        // Stored in the shared ExitPopupPendingContent object before the fragment exists; each
        // call overwrites the previous values.
        ExitPopupPendingContent.decision = decision
        ExitPopupPendingContent.priceResult = resolution.priceResult
        // Only "dialog", ignoring case, selects a dialog; null or any other string gives a bottom
        // sheet.
        val isDialogPresentation = config.presentationStyle
            ?.equals("dialog", ignoreCase = true) == true
        ExitPopupPendingContent.presentationIsBottomSheet = !isDialogPresentation
        ExitPopupLogger.node(
            "ExitPopupOrchestrator: presenting decision=%s isDialog=%s",
            decision::class.simpleName,
            isDialogPresentation,
        )

        try {
            // Subscription offers use the subscription fragments and lifetime offers the in-app
            // ones; both get the plate and resolved price.
            if (decision is OfferDecision && !decision.isLifetime) {
                if (isDialogPresentation) {
                    SubscriptionExitDialogFragment.newInstance(
                        decision.plate,
                        resolution.priceResult,
                        config.dialogGravity,
                    ).show(activity.supportFragmentManager, "subscription_exit_dialog")
                } else {
                    SubscriptionExitBottomSheetFragment.newInstance(decision.plate, resolution.priceResult)
                        .show(activity.supportFragmentManager, "subscription_exit_bottom_sheet")
                }
            } else if (decision is OfferDecision && decision.isLifetime) {
                if (isDialogPresentation) {
                    InAppExitDialogFragment.newInstance(
                        decision.plate,
                        resolution.priceResult,
                        config.dialogGravity,
                    ).show(activity.supportFragmentManager, "inapp_exit_dialog")
                } else {
                    InAppExitBottomSheetFragment.newInstance(decision.plate, resolution.priceResult)
                        .show(activity.supportFragmentManager, "inapp_exit_bottom_sheet")
                }
            } else if (isDialogPresentation) {
                ExitPopupDialogFragment.newInstance(decision, config.dialogGravity)
                    .show(activity.supportFragmentManager, "exit_popup_dialog")
            } else {
                ExitPopupBottomSheetFragment.newInstance(decision)
                    .show(activity.supportFragmentManager, "exit_popup_bottom_sheet")
            }
        } catch (e: IllegalStateException) {
            // On this path no gate records an impression and no shown event is sent.
            ExitPopupLogger.end("ExitPopupOrchestrator: show() failed → unavailable (%s)", e.message)
            Timber.d(e, "ExitPopupOrchestrator: show() failed → unavailable")
            notifyUnavailable(SuppressionReason.ShowFailed, onDismiss)
            return
        }

        // Record the impression on the gate that owns the presented plate.
        if (decision is OfferDecision) {
            // Offer impressions use the presented plate's frequency; ad decisions record on no
            // gate.
            offerFrequencyGate.recordShown(decision.plate.frequency)
        } else if (decision is FallbackDecision) {
            // The fallback frequency comes from the config rather than the decision, and is null
            // when no fallback block is configured.
            fallbackFrequencyGate.recordShown(config.fallback?.frequency)
        }

        // Example: a lifetime offer maps to OfferShown(LIFETIME), and a non-lifetime offer to
        // OfferShown(SUBSCRIPTION).
        val shown = when (decision) {
            is AdDecision -> AdShown
            is OfferDecision -> OfferShown(
                if (decision.isLifetime) ProductType.LIFETIME else ProductType.SUBSCRIPTION,
            )
            is FallbackDecision -> FallbackShown
            is SuppressedDecision -> {
                notifyUnavailable(decision.state, onDismiss)
                return
            }
        }
        ExitPopupLogger.end("ExitPopupOrchestrator: SHOWN → %s", shown)
        ExitIntentDispatcher.dispatchShown(shown)
    }
}
