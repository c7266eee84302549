package app.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import ads.PopupDialogFragment2
import app.analytics.FragmentTransactionUtils
import app.analytics.PopupEligibility
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import kotlinx.coroutines.flow.StateFlow
import albevel.ui.AlbeVelAccessRequest
import logging.Logger
import logging.Logger as Logger2
import paywall.RcOrigin
import paywall3.ConfigSourceStore
import paywall3.Dismissed
import paywall3.IapPopupBundles
import paywall3.PaywallResult
import paywall3.PaywallSurface
import paywall3.PostDismissDiscountPolicy
import paywall3.ProductStore
import paywall3.toIapPopupUiEvent

/**
 * Public entrypoint for the IAP SDK.
 */
public class BelsaRen private constructor(
    val application: Application,
) {

    // ── Companion ────────────────────────────────────────────────────────────

    public companion object {

        // ── Paywall ──────────────────────────────────────────────────────────

        private fun launchNativePaywall(
            activity: Activity,
            surface: PaywallSurface,
            postDismissDiscountPolicy: PostDismissDiscountPolicy,
        ) {
            activity.startActivity(
                PaywallHostActivity.newIntent(
                    activity,
                    surface,
                    postDismissDiscountPolicy = postDismissDiscountPolicy,
                )
            )
        }

        private fun tryDelegateRevenueCatToHost(
            placement: String,
            surface: PaywallSurface = PaywallSurface.MAIN,
        ): Boolean {
            // Returns false in every path, so callers always go on to run the default paywall
            // flow.
            if (!isRevenueCatDelegatedToHost()) {
                return false
            }
            // No host listener handles the paywall here, so the default flow runs.
            openRevenueCatPaywallListener
            val logger: Logger = Logger2.root
            logger.tag("RcPaywall")
            logger.i("use_revenue_cat=true but no OpenRevenueCatPaywallListener registered \u2014 running default flow")
            return false
        }

        // ── Remove ads popup ─────────────────────────────────────────────────

        private fun proceedRemoveAdsPopup(
            activity: AppCompatActivity,
            useRevenueCat: Boolean,
            onDismiss: (() -> Unit)?,
        ) {
            val sdk = instanceOrNull
            val shouldShowRemoveAdsPopup = PopupEligibility.shouldShowRemoveAdsPopup(activity)
            // The RevenueCat paywall is used only when it is enabled, the SDK instance exists and
            // the remove-ads popup is eligible; otherwise the native popup runs.
            if (useRevenueCat && sdk != null && shouldShowRemoveAdsPopup) {
                // If the RevenueCat paywall cannot be shown, the last callback falls back to the
                // native remove-ads popup with the same onDismiss.
                sdk.rcGateway.showPaywall(
                    activity,
                    "remove_ads",
                    RcOrigin.STANDALONE,
                    { result -> handleRcOutcome(PaywallSurface.MAIN, RcOrigin.STANDALONE, result) },
                    { showNativeRemoveAdsPopup(activity, onDismiss) },
                )
                return
            }
            showNativeRemoveAdsPopup(activity, onDismiss)
        }

        private fun showNativeRemoveAdsPopup(activity: AppCompatActivity, onDismiss: (() -> Unit)?) {
            // When fragments cannot be committed, onDismiss runs right away so the caller is not
            // left waiting for a popup that never appears.
            if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                onDismiss?.invoke()
                return
            }
            // If another popup is already showing, nothing is shown and onDismiss is not invoked.
            if (!isAnyPopupShowing(activity.supportFragmentManager)) {
                PopupDialogFragment2.newInstance("remove_ads")
                    .show(activity.supportFragmentManager, "remove_ads_popup")
            }
        }

        // ── Quota exceeded ───────────────────────────────────────────────────

        private fun showQuotaExceededDiscountFullScreen(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
        ) {
            // Without a network the full-screen discount is not opened and the request is denied
            // at once; no paywall is attempted.
            if (!ensureNetworkForIapUi(activity)) {
                request.onAccessDenied?.invoke()
                return
            }
            // If another popup already holds the screen, the discount screen is not stacked on it;
            // the quota case falls back to the main paywall instead.
            if (isAnyPopupShowing(activity.supportFragmentManager)) {
                showQuotaExceededPaywall(activity, request)
                return
            }
            activity.startActivity(PaywallHostActivity.newDiscountOnlyIntent(activity, PaywallSurface.MAIN))
        }

        private fun showQuotaExceededDiscountPopup(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
        ) {
            // When the discount popup cannot be shown, the main paywall is used so the locked
            // feature still offers a way to purchase.
            if (showDiscountPopup(activity, PaywallSurface.MAIN)) {
                val requestKey = IapPopupBundles.requestKeyForType("discount")
                activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                    if (bundle.toIapPopupUiEvent().result is Dismissed) {
                        request.onDismissed?.invoke()
                    }
                }
                return
            }
            showQuotaExceededPaywall(activity, request)
        }

        private fun showQuotaExceededPaywall(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
        ) {
            if (!ensureNetworkForIapUi(activity)) {
                request.onAccessDenied?.invoke()
                return
            }
            showMainPaywall(activity) { result ->
                if (result !is PaywallResult.Purchased) {
                    request.onDismissed?.invoke()
                }
            }
        }

        // ── Live test config ─────────────────────────────────────────────────

        fun clearLiveTestConfig() {}

        /**
         * This is a no-op, like the other live test config calls here.
         */
        fun debugLoadIsolatedRcConfig(context: Context, resourceId: Int) {}

        fun debugResetIsolatedRcConfig() {}

        /**
         * Always empty, so callers get no plan ids.
         */
        fun collectAllConfigPlanIds(): List<String> = emptyList()

        // ────────────────────────────────────────────────────────────────────
        //  ConsumableCatalog
        // ────────────────────────────────────────────────────────────────────

        fun consumableCatalogState(): StateFlow<ConsumableCatalogState> = ProductStore.state

        // ────────────────────────────────────────────────────────────────────
        //  Config Source State
        // ────────────────────────────────────────────────────────────────────

        fun configSourceState(): StateFlow<ConfigSourceState> = ConfigSourceStore.state

        // ── Pending popups and locked feature requests ───────────────────────

        fun clearPendingDiscountPopup() {
            // Dropping the stored surface means no discount popup stays pending to be shown later.
            pendingDiscountPopupSurface = null
        }

        /**
         * Volatile, so a write from one thread is seen by reads on other threads.
         */
        @Volatile internal var activeAlbeVelRequest: AlbeVelAccessRequest? = null

        internal fun clearActiveAlbeVelRequest() {
            activeAlbeVelRequest = null
        }
    }
}
