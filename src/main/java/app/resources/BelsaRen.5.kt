package app.resources

import ads.DiscountFragment
import ads.RemoveAdsDialog
import ads.RewardedVsGoProPopup
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.AdDismissGate
import app.analytics.DiscountGate
import app.analytics.DiscountLogger
import app.analytics.FragmentTransactionUtils
import app.analytics.PaywallGate
import app.analytics.RemoveAdsConfigResolver
import app.config3.OwnershipStore
import app.paywall.EntitlementsRepository
import app.paywall.ExitIntentDispatcher
import app.paywall.RewardedPopupCtaResolver
import app.premium.PremiumUnavailable
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import kotlinx.coroutines.launch
import albevel.ui.AlbeVelAccessRequest
import paywall.RcOrigin
import paywall3.DirectPurchaseRoute
import paywall3.DismissRoute
import paywall3.IapPaywallConfig
import paywall3.IapPopupBundles
import paywall3.NativeAdProvider
import paywall3.PaywallRcKeys
import paywall3.PaywallSurface
import paywall3.PendingRemoveAdsQueued
import paywall3.PostDismissDiscountPolicy
import paywall3.Route
import paywall3.SdkNotInitialized
import paywall3.SurfaceEventRecorder
import timber.log.Timber

// Part of the IAP SDK's central class: it holds the singleton reference and its
// shared state, and the companion's paywall, popup and discount entry points.
// Members used here and defined in other parts:
//   val config: ConfigModel?
//   val exitPopupOrchestrator
//   val rcGateway: PaywallBridge
//   fun getInstanceOrNull(): BelsaRen?
//   fun ensureNetworkForIapUi(context: Context): Boolean
//   fun isAnyPopupShowing(fragmentManager: FragmentManager): Boolean
//   fun launchDirectPurchase(activity: Activity, planId: String, onResult: ((Any) -> Unit)?)
//   fun showMainPaywall(activity: Activity)
//   fun showMainPaywall(activity: AppCompatActivity, onResult: (Any) -> Unit)
//   fun showPaywall(activity: AppCompatActivity, surface: PaywallSurface, postDismissDiscountPolicy: PostDismissDiscountPolicy, onResult: (Any) -> Unit)
//   fun tryDelegateRevenueCatToHost(a: Any?, b: Any?): Boolean
//   fun setActiveAlbeVelRequest(request: AlbeVelAccessRequest?)
class BelsaRen private constructor() {

    // ── Core ──────────────────────────────────────────────────────────────────

    lateinit var application: Application
        private set
    lateinit var apiKey: String
        private set
    var paywallConfig: IapPaywallConfig? = null
        private set
    lateinit var rewardedVsGoProFeatures: List<FeatureType>
        private set
    lateinit var nativeAdProvider: NativeAdProvider
        private set
    internal lateinit var adSessionTracker: EntitlementsRepository
        private set

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {

        @Volatile private var instance: BelsaRen? = null

        @Volatile
        private var consumableCatalogListener: ((Any) -> Unit)? = null

        val defaultMode: SurfaceEventRecorder = SurfaceEventRecorder()

        fun showRemoveAdsPopup(activity: AppCompatActivity, onDismissed: (() -> Unit)?) {
            if (ensureNetworkForIapUi(activity)) {
                if (!isAnyPopupShowing(activity.supportFragmentManager) &&
                    FragmentTransactionUtils.isSafeToCommitFragments(activity)
                ) {
                    val layoutVariant = instance?.config?.removeAdsPopup?.variant?.layoutVariant
                    // Only layout variants 1 and 4 select the variant layout; a missing config,
                    // popup, variant or any other number gives false and the default layout.
                    val useVariantLayout = layoutVariant == 1 || layoutVariant == 4

                    // Shared by the prefetch path and the direct path so both build the dialog the
                    // same way and hand on the same onDismissed.
                    fun proceed() {
                        RemoveAdsDialog.newInstance(useVariantLayout).apply {
                            this.onDismissed = onDismissed
                        }.show(activity.supportFragmentManager, RemoveAdsDialog.TAG)
                    }

                    // A null key resolves the default remove-ads plan. A null or blank plan id
                    // skips the price prefetch and shows the popup at once.
                    val planId = RemoveAdsConfigResolver.resolvePlanId(null)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(null)
                        // Resolve the plan prices before the popup is shown.
                        activity.lifecycleScope.launch {
                            RemoveAdsConfigResolver.prefetchPlans(planId, comparePlanId)
                            proceed()
                        }
                        // Return here so the popup is not also shown synchronously; the coroutine
                        // is now the only path that shows it.
                        return
                    }
                    proceed()
                    return
                }
            }
            // Reached when offline, when another popup is showing or when fragments can't be
            // committed, so the caller's flow still continues when nothing is shown.
            onDismissed?.invoke()
        }

        fun showSplashPaywall(activity: AppCompatActivity, onResult: (Any) -> Unit) {
            showPaywall(activity, PaywallSurface.SPLASH, onResult = onResult)
        }

        private fun showRewardedVsGoProPopup(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
            rewardedPopup: RewardedPopupConfig?
        ) {
            // A missing popup config or variant is treated like a refusal: the host receives
            // onAccessDenied, not silence.
            if (rewardedPopup == null || rewardedPopup.variant == null) {
                request.onAccessDenied?.invoke()
                return
            }

            val resolved = RewardedPopupCtaResolver.resolve(rewardedPopup)
            if (resolved.isEmpty()) {
                // No valid primary CTA resolved from RC — deny access gracefully.
                request.onAccessDenied?.invoke()
                return
            }

            // Guard: host did not supply the rewarded-ad provider required by a watch_ad CTA.
            if (RewardedPopupCtaResolver.requiresWatchAd(resolved) && request.showRewardedAd == null) {
                Timber.w("[BelsaRen] RC includes watch_ad CTA but showRewardedAd is null — denying access. Provide showRewardedAd in AlbeVelAccessRequest.")
                request.onAccessDenied?.invoke()
                return
            }

            // Guard: host did not supply the custom-CTA handler required by a custom CTA.
            if (RewardedPopupCtaResolver.requiresCustom(resolved) && request.onCustomCta == null) {
                Timber.w("[BelsaRen] RC includes custom CTA but onCustomCta is null — denying access.")
                request.onAccessDenied?.invoke()
                return
            }

            if (!ensureNetworkForIapUi(activity)) {
                request.onAccessDenied?.invoke()
                return
            }
            if (isAnyPopupShowing(activity.supportFragmentManager) ||
                !FragmentTransactionUtils.isSafeToCommitFragments(activity)
            ) {
                request.onAccessDenied?.invoke()
                return
            }
            // Stored before the popup is shown, so the popup can find the request's callbacks when
            // its CTAs fire.
            setActiveAlbeVelRequest(request)
            RewardedVsGoProPopup.newInstance(request.configKey)
                .show(activity.supportFragmentManager, "rewarded_vs_go_pro_popup")
        }

        fun showExitIntent(
            activity: Activity,
            enforceGate: Boolean,
            enabledOverride: Boolean?,
            onContinue: (() -> Unit)?
        ): Boolean {
            val sdk = getInstanceOrNull()
            // With no SDK the exit is not blocked: unavailability is dispatched and onContinue
            // runs, so the host can go on with its exit.
            if (sdk == null) {
                ExitIntentDispatcher.dispatchUnavailable(PremiumUnavailable)
                onContinue?.invoke()
                return false
            }
            return sdk.exitPopupOrchestrator.tryShow(activity, enforceGate, enabledOverride, onContinue)
        }

        fun showMainPaywallOrDirectPurchase(
            activity: Activity,
            planId: String?,
            onResult: ((Any) -> Unit)?,
            onRoute: ((Any) -> Unit)?
        ) {
            // When the host takes the RevenueCat flow, nothing else happens here: no route and no
            // result callback.
            if (tryDelegateRevenueCatToHost(null)) {
                return
            }
            val surface = PaywallSurface.MAIN
            // Falls back to direct purchase only when the gate refuses and a non-blank plan id
            // exists; a gated paywall with no plan id still reaches the paywall below.
            if (!PaywallGate.shouldShowPaywall(activity, surface) && planId != null && !planId.isBlank()) {
                Timber.tag("RcPaywall").d("main paywall gated (disabled/capped) — falling back to direct purchase planId=%s", planId)
                onRoute?.invoke(DirectPurchaseRoute)
                launchDirectPurchase(activity, planId) { result -> onResult?.invoke(result) }
                return
            }
            onRoute?.invoke(Route.Paywall(surface))
            // The result-reporting overload needs an AppCompatActivity; without one or without
            // onResult the plain overload is used and no result is reported.
            if (activity is AppCompatActivity && onResult != null) {
                showMainPaywall(activity, onResult)
                return
            }
            showMainPaywall(activity)
        }

        fun showPaywall(
            activity: Activity,
            surface: PaywallSurface,
            postDismissDiscountPolicy: PostDismissDiscountPolicy
        ) {
            if (!ensureNetworkForIapUi(activity)) {
                Timber.tag("RcPaywall").d("showPaywall blocked — offline or activity finishing surface=%s", surface)
                return
            }
            val rcKey = PaywallRcKeys.toRcKey(surface)
            val sdk = getInstanceOrNull()
            // Used only for the warning below; the RC path itself depends on the gate and a
            // FragmentActivity, not on routing.
            val shouldUseRc = sdk != null && sdk.rcGateway.isSurfaceRouted(rcKey)
            val gate = PaywallGate.shouldShowPaywall(activity, surface)
            val isFragmentActivity = activity is FragmentActivity
            Timber.tag("RcPaywall").d(
                "showPaywall surface=%s key=%s shouldUseRc=%b gate=%b isFragmentActivity=%b block=%s",
                surface, rcKey, shouldUseRc, gate, isFragmentActivity, "(n/a)"
            )
            // The RC paywall needs a FragmentActivity. Results go to defaultMode, and the dismiss
            // callback runs the post-dismiss discount policy.
            if (sdk != null && gate && isFragmentActivity) {
                sdk.rcGateway.showPaywall(
                    activity as FragmentActivity,
                    rcKey,
                    RcOrigin.MAIN_SURFACE,
                    { result -> defaultMode.record(surface, result) },
                    { postDismissDiscountPolicy.onPaywallDismissed(activity, surface) }
                )
                return
            }
            if (sdk != null && shouldUseRc) {
                Timber.tag("RcPaywall").w("showPaywall RC path unavailable — need FragmentActivity surface=%s", surface)
            }
            Timber.tag("RcPaywall").d("showPaywall falling back to native PaywallHostActivity — surface=%s", surface)
            // Reached when the SDK is missing, the gate refuses or the activity is not a
            // FragmentActivity; the native host activity is started in each of these cases.
            activity.startActivity(
                PaywallHostActivity.newIntent(
                    activity,
                    surface,
                    postDismissDiscountPolicy = postDismissDiscountPolicy
                )
            )
        }

        fun showRemoveAdsFromBannerConfig(
            activity: AppCompatActivity,
            configKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((Any) -> Unit)?
        ): Boolean {
            if (ensureNetworkForIapUi(activity)) {
                if (!isAnyPopupShowing(activity.supportFragmentManager) &&
                    FragmentTransactionUtils.isSafeToCommitFragments(activity)
                ) {
                    // Registered before the dialog is shown, so its result cannot arrive before a
                    // listener exists. With the activity as owner the listener ends with the
                    // activity's lifecycle.
                    if (onDismissed != null || onResult != null) {
                        // The "remove_ads" request key is shared by every remove-ads entry point;
                        // registering again under this key replaces the earlier listener.
                        val requestKey = IapPopupBundles.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            onResult?.invoke(PopupUiEvent.fromPopupBundle(bundle))
                            onDismissed?.invoke()
                        }
                    }
                    val planId = RemoveAdsConfigResolver.resolvePlanId(configKey)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(configKey)
                        // Resolve the plan prices before the popup is shown.
                        activity.lifecycleScope.launch {
                            RemoveAdsConfigResolver.prefetchPlans(planId, comparePlanId)
                            RemoveAdsDialog.newInstanceFromBannerConfig(configKey)
                                .show(activity.supportFragmentManager, "remove_ads_banner_experience")
                        }
                        // Returns true before the prefetch completes, so true means the popup was
                        // scheduled, not that it is on screen.
                        return true
                    }
                    RemoveAdsDialog.newInstanceFromBannerConfig(configKey)
                        .show(activity.supportFragmentManager, "remove_ads_banner_experience")
                    return true
                }
            }
            // False covers offline, another popup showing and an unsafe fragment state; unlike
            // showRemoveAdsPopup, no callback runs here.
            return false
        }

        @JvmOverloads
        fun showRemoveAdsFromFloatingTimer(
            activity: AppCompatActivity,
            configKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((Any) -> Unit)? = null
        ): Boolean {
            if (ensureNetworkForIapUi(activity)) {
                if (!isAnyPopupShowing(activity.supportFragmentManager) &&
                    FragmentTransactionUtils.isSafeToCommitFragments(activity)
                ) {
                    if (onDismissed != null || onResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            onResult?.invoke(PopupUiEvent.fromPopupBundle(bundle))
                            onDismissed?.invoke()
                        }
                    }
                    val planId = RemoveAdsConfigResolver.resolvePlanId(configKey)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(configKey)
                        // Resolve the plan prices before the popup is shown.
                        activity.lifecycleScope.launch {
                            RemoveAdsConfigResolver.prefetchPlans(planId, comparePlanId)
                            RemoveAdsDialog.newInstanceFromBannerConfig(configKey)
                                .show(activity.supportFragmentManager, "remove_ads_floating_timer")
                        }
                        return true
                    }
                    RemoveAdsDialog.newInstanceFromBannerConfig(configKey)
                        .show(activity.supportFragmentManager, "remove_ads_floating_timer")
                    return true
                }
            }
            return false
        }

        /**
         * Counts an ad dismissal and, once the remove-ads display count is reached, resets the
         * count and queues the remove-ads popup. [onOutcome] receives the gate's outcome.
         */
        fun trackAdDismissedAndShowRemoveAds(context: Context, onOutcome: ((DismissRoute) -> Unit)?) {
            val sdk = instance
            if (sdk == null) {
                onOutcome?.invoke(SdkNotInitialized)
                return
            }
            // Each call increments the count even when the remove-ads display count is missing;
            // the gate decides what a null display count means.
            val dismissCount = sdk.adSessionTracker.incrementDismissCount()
            val displayCount = sdk.config?.removeAdsPopup?.displayCount
            val outcome = AdDismissGate.adDismissGateOutcome(displayCount, dismissCount)
            if (outcome is PendingRemoveAdsQueued) {
                // Reset only when the popup is queued, so the next cycle counts from zero; other
                // outcomes keep adding to the count.
                sdk.adSessionTracker.resetCount()
                // The popup is stored as pending, not shown here, so it can show later when the UI
                // is able to; the log states a 24-hour expiry.
                OwnershipStore.setPendingRemoveAdsPopup(context, true)
                Timber.d("[BelsaRen] ad dismiss limit reached — remove-ads popup queued (24h expiry)")
            }
            onOutcome?.invoke(outcome)
        }

        /**
         * Registers [listener] for the results of all SDK popups, scoped to the view lifecycle
         * of [fragment].
         */
        fun registerPopupUiResultListener(
            fragment: Fragment,
            listener: (Any) -> Unit
        ) {
            // One listener per request key, bound to the fragment's view lifecycle. Calling this
            // before the view exists throws, and listeners drop when the view is destroyed.
            IapPopupBundles.ALL_REQUEST_KEYS.forEach { key ->
                fragment.requireActivity().supportFragmentManager.setFragmentResultListener(
                    key, fragment.viewLifecycleOwner
                ) { _, bundle -> listener(PopupUiEvent.fromPopupBundle(bundle)) }
            }
        }

        /**
         * Show the discount screen inside [containerId] of [activity].
         * @param activity Host activity.
         * @param surface Surface the discount is shown for.
         * @param containerId Container view id for the discount fragment.
         * @param enforceDisplayGate Whether the discount display gate must allow the screen.
         * @param onDismissed Called when discount screen is closed.
         * @param onPurchased Called after a purchase from the discount screen.
         * @return true if shown; false when offline, another popup is showing, the display gate
         * is not eligible or the container already shows the discount screen.
         */
        @JvmOverloads
        fun showDiscountFullScreen(
            activity: AppCompatActivity,
            surface: PaywallSurface,
            @IdRes containerId: Int,
            enforceDisplayGate: Boolean = true,
            onDismissed: (() -> Unit)? = null,
            onPurchased: (() -> Unit)? = null
        ): Boolean {
            val logger = DiscountLogger
            logger.start("showDiscountFullScreen(embedded)[%s]: enforceDisplayGate=%s", surface, enforceDisplayGate)

            if (!ensureNetworkForIapUi(activity)) {
                logger.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — no network", surface)
                return false
            }
            val fm = activity.supportFragmentManager
            // Only the popup check applies here, with no isSafeToCommitFragments check;
            // commitStateSafe below handles saved state.
            if (isAnyPopupShowing(fm)) {
                logger.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — another popup showing", surface)
                return false
            }
            val discountGate = DiscountGate(activity)
            // With enforceDisplayGate false the eligibility check is skipped, but the display is
            // still recorded as shown below.
            if (enforceDisplayGate && !discountGate.shouldShowDiscountScreen(surface)) {
                logger.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — display gate not eligible", surface)
                return false
            }
            // Guards against stacking a second discount screen in the same container when the
            // method is called twice.
            if (fm.findFragmentById(containerId) is DiscountFragment) {
                logger.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — already showing in container", surface)
                return false
            }
            // Recorded before the commit, so the gate counts the display even if the transaction
            // is deferred.
            discountGate.recordDiscountScreenShown(surface)
            val fragment = DiscountFragment.newInstance(surface)
            // Set before the commit so the callbacks exist by the time the fragment can close or
            // finish a purchase.
            fragment.onDismissed = {
                discountGate.recordDiscountScreenClosed(surface)
                logger.end("showDiscountFullScreen(embedded)[%s]: DISMISSED", surface)
                onDismissed?.invoke()
            }
            // A purchase only logs and notifies; it does not record the screen as closed, which
            // happens only through onDismissed.
            fragment.onPurchased = {
                logger.end("showDiscountFullScreen(embedded)[%s]: PURCHASE SUCCESS", surface)
                onPurchased?.invoke()
            }
            FragmentTransactionUtils.commitStateSafe(fm) {
                replace(containerId, fragment, DiscountFragment.FRAGMENT_TAG)
            }
            logger.end("showDiscountFullScreen(embedded)[%s]: SHOWN", surface)
            return true
        }
    }

}
