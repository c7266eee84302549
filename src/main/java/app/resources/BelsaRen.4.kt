package app.resources

import app.paywall.ExitIntentController
import app.paywall.ExitIntentDispatcher
import app.paywall.ExitIntentStyle
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.calnotec.inapp.sdk.api.ExitIntentListener
import com.calnotec.inapp.sdk.api.ExitIntentStyleOverride
import com.calnotec.inapp.sdk.data.model.ConfigModel
import app.paywall.state.FloatingTimerView
import ads.DiscountFragment
import ads.RemoveAdsPopupFragment
import j.BaseActivity
import albevel.ui.AlbeVelAccessRequest
import paywall3.BillingEvents
import paywall3.BillingListener
import paywall3.IapPaywallConfig
import paywall3.IapTheme
import paywall3.PaywallSurface
import paywall3.PostDismissDiscountPolicy
import paywall3.PremiumScreenKind
import paywall3.PremiumScreenState
import paywall3.PremiumScreenTracker
import paywall3.ProductStore
import paywall3.RemoveAdsBannerSource
import paywall3.RevenueCatPaywallListener
import app.analytics.DiscountLogger
import app.analytics.FragmentTransactionUtils
import app.config3.OwnershipStore
import app.premium.SubscriptionUnavailable

/**
 * Main SDK facade - entry point for all Iap operations.
 */
class BelsaRen {

    private val items: List<Any?>

    private val exitIntentController: ExitIntentController

    companion object {
        @Volatile
        private var instance: BelsaRen? = null

        @Volatile
        private var globalPurchaseListener: ((paywall.PurchaseFlowResult) -> Unit)? = null

        @Volatile
        private var paywallOutcomeListener: ((paywall.PaywallFlowOutcome) -> Unit)? = null

        @Volatile
        private var consumableCatalogListener: ((List<com.calnotec.inapp.sdk.api.ProductDetails>) -> Unit)? = null

        /**
         * Replaced as a whole set rather than mutated, so volatile publication is enough for
         * readers on other threads.
         */
        @Volatile
        internal var consumableProductIds: Set<String> = emptySet()

        // ── Global purchase listener ──────────────────────────────────────────

        /**
         * Registers a process-wide listener for purchase outcomes.
         *
         * Call `setGlobalPurchaseListener(null)` to remove the listener.
         *
         * @param listener Callback that receives every [PurchaseFlowResult], or `null`
         *                 to remove the currently registered listener.
         */
        @dj.c_2
        fun setGlobalPurchaseListener(listener: ((paywall.PurchaseFlowResult) -> Unit)?) {
            globalPurchaseListener = listener
        }

        // ── BelsaRen-specific listener ──────────────────────────────────────────

        /**
         * Registers a process-wide billing listener and keeps a strong reference to it.
         *
         * @param listener Implementation that receives the billing callbacks, or `null` to clear.
         */
        fun setBelsaRenListener(listener: BillingListener?) {
            // The strong reference keeps the listener alive for the life of the process, so an
            // activity passed here must be cleared with null to avoid leaking it.
            listenerStrongRef = listener
            BillingEvents.setListener(listener)
        }

        // ── Paywall outcome listener ──────────────────────────────────────────

        @dj.c_2
        fun setPaywallOutcomeListener(listener: ((paywall.PaywallFlowOutcome) -> Unit)?) {
            paywallOutcomeListener = listener
        }

        fun setOpenRevenueCatPaywallListener(listener: RevenueCatPaywallListener?) {
            openRevenueCatPaywallListener = listener
        }

        // ── Consumable product listener ───────────────────────────────────────

        /**
         * Registers a process-wide listener that receives the loaded consumable products.
         *
         * If products are already cached when this is called, they are delivered on the
         * main thread.
         *
         * @param listener Callback that receives the loaded [ProductDetails] list, or
         *                 `null` to remove the currently registered listener.
         */
        fun setConsumableCatalogListener(listener: ((List<com.calnotec.inapp.sdk.api.ProductDetails>) -> Unit)?) {
            consumableCatalogListener = listener
            // If products are already cached, deliver them on the main thread.
            if (listener != null) {
                // Reads the current catalog snapshot once; an empty list means nothing is cached
                // yet, and the listener then waits for the next load instead of getting an empty
                // delivery.
                val cached = ProductStore.state.value
                if (cached.isNotEmpty()) {
                    // Posted rather than invoked inline so the callback always runs on the main
                    // thread, even when registration happens on a background thread.
                    Handler(Looper.getMainLooper())
                        .post { listener.invoke(cached) }
                }
            }
        }

        // ── Exit-intent listener + style override (public API) ────────────────

        /**
         * Registers a process-wide [ExitIntentListener] that observes exit-intent
         * dispatches. Distinct from [setBelsaRenListener] which observes billing events.
         */
        fun setExitIntentListener(listener: ExitIntentListener?) {
            ExitIntentDispatcher.setListener(listener)
        }

        /**
         * Overrides the exit-intent popup style.
         */
        fun setExitIntentStyle(style: ExitIntentStyleOverride?) {
            ExitIntentStyle.set(style)
        }

        fun setLiveTestConfig(config: ConfigModel) {
            hn.e_2.a.i("[BelsaRen] setLiveTestConfig() is a no-op in release builds")
        }

        /**
         * Passing null unregisters the instance; later null-tolerant calls then become no-ops.
         */
        internal fun setInstance(sdk: BelsaRen?) { instance = sdk }

        internal fun setPendingDiscountPopupSurface(surface: PaywallSurface?) {
            // Without a registered instance there is no application context to persist into, so
            // the pending surface is dropped.
            val application = instance?.application ?: return
            // Stored by enum name; null clears the pending surface.
            OwnershipStore.setPendingDiscountPopupSurface(application, surface?.name)
        }

        fun setPremiumScreenVisibilityListener(listener: ((PremiumScreenState) -> Unit)?) {
            PremiumScreenTracker.setListener(listener)
        }

        /**
         * These checks all go through getInstance and depend on the SDK instance already being
         * set.
         */
        fun shouldHideAds(context: Context): Boolean =
            getInstance().state.shouldHideAds(context)

        fun shouldShowDiscountPopup(context: Context, surface: PaywallSurface): Boolean =
            getInstance().state.shouldShowDiscountPopup(context, surface)

        fun shouldShowPaywall(context: Context, surface: PaywallSurface): Boolean =
            getInstance().state.shouldShowPaywall(context, surface)

        fun shouldShowRemoveAdsPopup(context: Context): Boolean =
            getInstance().state.shouldShowRemoveAdsPopup(context)

        fun shouldShowRewardedVsGoProPopup(context: Context): Boolean =
            getInstance().state.shouldShowRewardedVsGoProPopup(context)

        fun shouldShowRewardedVsGoProPopup(context: Context, configKey: String): Boolean =
            getInstance().state.shouldShowRewardedVsGoProPopup(context, configKey)

        fun showDiscountFullScreenFromBanner(
            activity: BaseActivity,
            configKey: String,
            containerId: Int,
            flag: Boolean,
        ): Boolean {
            // A missing network makes this return false without touching the container, so the
            // caller can fall back to its own banner behaviour.
            if (ensureNetworkForIapUi(activity)) {
                val fragmentManager = activity.supportFragmentManager
                // Skips when any popup is already up or the container already hosts a
                // DiscountFragment, so repeated banner taps never stack a second discount screen.
                if (!isAnyPopupShowing(fragmentManager) &&
                    fragmentManager.findFragmentById(containerId) !is DiscountFragment
                ) {
                    val fragment = DiscountFragment.newInstanceFromBanner(configKey)
                    // Set before the commit so a dismissal arriving right after display still
                    // removes the fragment and hides the container again.
                    fragment.onDismissed = {
                        FragmentTransactionUtils.commitStateSafe(fragmentManager) { remove(fragment) }
                        activity.findViewById<View>(containerId)?.visibility = View.GONE
                    }
                    // The container is shown before the replace is committed; if the commit is
                    // deferred by the state-safe helper, the container can be visible while still
                    // empty.
                    activity.findViewById<View>(containerId)?.visibility = View.VISIBLE
                    FragmentTransactionUtils.commitStateSafe(fragmentManager) { replace(containerId, fragment) }
                    return true
                }
            }
            return false
        }

        fun showMainPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.MAIN)
        }

        fun showMainPaywall(activity: BaseActivity, onResult: (paywall.PaywallFlowOutcome) -> Unit) {
            showPaywall(activity, PaywallSurface.MAIN, onResult = onResult)
        }

        fun showOnBoardingPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.ONBOARDING)
        }

        fun showOnBoardingPaywall(activity: BaseActivity, onResult: (paywall.PaywallFlowOutcome) -> Unit) {
            showPaywall(activity, PaywallSurface.ONBOARDING, onResult = onResult)
        }

        fun showSplashPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.SPLASH)
        }

        fun showPaywall(activity: Activity, surface: PaywallSurface) {
            // The one-argument form always uses the AUTO post-dismiss discount policy.
            showPaywall(activity, surface, PostDismissDiscountPolicy.AUTO)
        }

        @JvmOverloads
        fun showRemoveAdsExperience(
            activity: BaseActivity,
            bannerConfigKey: String,
            source: RemoveAdsBannerSource? = null,
        ) {
            if (ensureNetworkForIapUi(activity)) {
                val fragmentManager = activity.supportFragmentManager
                // Also requires that fragment commits are currently allowed, because
                // DialogFragment.show commits a transaction and fails after the activity state is
                // saved.
                if (!isAnyPopupShowing(fragmentManager) && FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                    RemoveAdsPopupFragment.newInstance("remove_ads", bannerConfigKey = bannerConfigKey, bannerSource = source)
                        .show(activity.supportFragmentManager, "remove_ads_popup")
                    return
                }
            }
        }

        fun showRewardedVsGoProPopup(activity: BaseActivity, request: AlbeVelAccessRequest) {
            showRewardedVsGoProPopup(
                activity,
                request,
                getInstance().getRewardedPopupConfigByKey(request.configKey),
            )
        }

        fun showSimpleSubscriptionExitIntent(activity: Activity, onComplete: (() -> Unit)?): Boolean {
            val sdk = getInstanceOrNull()
            // Without an SDK instance the exit intent is reported as unavailable and onComplete
            // still runs, so callers waiting on it to continue navigation are never left hanging.
            if (sdk == null) {
                ExitIntentDispatcher.dispatchUnavailable(SubscriptionUnavailable)
                onComplete?.invoke()
                return false
            }
            return sdk.simpleSubscriptionExitPopupOrchestrator.tryShow(activity, onComplete)
        }

        fun updatePaywallConfig(config: IapPaywallConfig) {
            // Config updates before the SDK instance exists are ignored, not queued.
            val sdk = instance ?: return
            sdk.setPaywallConfig(config)
            DiscountLogger.node(
                "BelsaRen.updatePaywallConfig: features=%d freeVsPaidRows=%d prioritizeHost=%s",
                config.features.size,
                config.freeVsPaidRows.size,
                config.prioritizeHostContent,
            )
        }

        fun updateTheme(theme: IapTheme) {
            // Theme updates before the SDK instance exists are ignored, not queued.
            val sdk = instance ?: return
            sdk.setIapTheme(theme)
            // Logs the colour as eight hex digits, alpha first, for example 0xFF2196F3 prints as
            // #FF2196F3.
            DiscountLogger.node("BelsaRen.updateTheme: primaryColor=#%08X", theme.primaryColor)
        }

        fun verifyPurchases(callback: (Boolean, String?) -> Unit) {
            // Both calls go through getInstance, so this must only run after the SDK instance has
            // been set.
            getInstance().billing.verifyPurchases(getInstance().application, callback)
        }

        private fun isPremiumUser(activity: Activity): Boolean = OwnershipStore.isPremium(activity.applicationContext)

        fun dismissFloatingView(activity: Activity, configKey: String) {
            // Returns quietly when the activity has no content view yet.
            val group = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // The floating timer is located by its fixed view tag.
            val view = group.findViewWithTag<View>("iap_sdk_floating_timer_view")
            if (view == null) {
                val logger = hn.e_2.a
                logger.l("FloatingTimerFlow")
                logger.a("dismissFloatingView: no attached view for configKey='%s' \u2014 no-op", configKey)
                return
            }
            val logger = hn.e_2.a
            logger.l("FloatingTimerFlow")
            logger.a("dismissFloatingView: removing view for configKey='%s'", configKey)
            (view as? FloatingTimerView)?.stopTimer()
            group.removeView(view)
        }

        fun isPremiumScreenShowing(kind: PremiumScreenKind): Boolean =
            PremiumScreenTracker.isSessionActive(kind)

        fun isPremiumScreenVisible(kind: PremiumScreenKind): Boolean =
            PremiumScreenTracker.state.value.visible.contains(kind)

        fun launchDirectPurchase(
            activity: Activity,
            planId: String,
            onResult: ((paywall.PurchaseFlowResult) -> Unit)?,
        ) {
            // Blank plan ids, a missing instance or no network end here silently; onResult is not
            // invoked in any of these cases.
            if (planId.isBlank() || getInstanceOrNull() == null || !ensureNetworkForIapUi(activity)) {
                return
            }
            // The result is forwarded only when a callback was supplied; a null onResult drops the
            // outcome.
            getInstance().billing.launchPurchase(activity, planId) { result -> onResult?.invoke(result) }
        }

        fun resetRewardedFeatureQuota(context: Context, configKey: String) {
            hn.e_2.a.i("[BelsaRen] resetRewardedFeatureQuota() is a no-op in release builds")
        }
    }
}
