package app.resources

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.DiscountLogger
import app.analytics.FragmentTransactionUtils
import app.analytics.PaywallGate
import app.paywall.PlanResolver
import app.analytics.RemoveAdsConfigResolver
import app.paywall.BillingManager
import app.analytics.PopupConfigResolver
import app.paywall.ProductInfoRegistry
import app.paywall.state.FloatingTimerView
import app.paywall5.PaywallLaunchInput
import app.paywall5.PaywallLauncher
import app.paywall5.PaywallResultBus
import app.popup.BannerPopupDialog
import app.popup.DiscountPopupDialog
import app.prefs.PopupPrefs
import kotlinx.coroutines.launch
import paywall.RcOrigin
import paywall3.IapPaywallConfig
import paywall3.IapPopupBundles
import paywall3.NotShownReason
import paywall3.PaywallResult2
import paywall3.PaywallSurface
import paywall3.PostDismissDiscountPolicy
import paywall3.RemoveAdsBannerSource
import paywall3.SurfaceEventRecorder
import paywall3.SurfaceRegistry
import paywall3.toRcKey
import timber.log.Timber

class BelsaRen private constructor(
    val application: Application,
    val appKey: String,
    var paywallConfig: IapPaywallConfig,
    val productIds: List<String>,
    val surfaceRegistry: SurfaceRegistry,
    val billingManager: BillingManager
) {

    companion object {

        @Volatile
        var instance: BelsaRen? = null
            internal set

        @Volatile
        var consumableCatalogListener2: ((PaywallResult2) -> Unit)? = null

        val defaultMode: SurfaceEventRecorder = SurfaceEventRecorder.DIRECT_PURCHASE

        fun showDiscountFullScreenBanner(
            activity: AppCompatActivity,
            configKey: String,
            onResult: ((PaywallResult2) -> Unit)?,
            onEvent: ((String, Bundle) -> Unit)?,
            onDismiss: ((PaywallResult2) -> Unit)?
        ): Boolean {
            if (ensureNetworkForIapUi(activity)) {
                val supportFragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(supportFragmentManager)) {
                    val instanceOrNull = getInstanceOrNull()
                    if (instanceOrNull != null) {
                        // The RevenueCat paywall is tried first; its second callback falls back to
                        // the native banner when that paywall cannot be shown, and the return
                        // value is whatever the gateway reports.
                        return instanceOrNull.rcGateway.showPaywall(
                            activity,
                            configKey,
                            RcOrigin.STANDALONE,
                            { },
                            {
                                // RevenueCat paywall unavailable: fall back to the native banner
                                showNativeFullScreenBanner(
                                    supportFragmentManager, configKey, activity, onResult, onEvent, onDismiss
                                )
                            }
                        )
                    }
                    // Without an SDK instance the native banner is shown directly.
                    return showNativeFullScreenBanner(
                        supportFragmentManager, configKey, activity, onResult, onEvent, onDismiss
                    )
                }
            }
            // Returns false when offline or when another popup is already showing.
            return false
        }

        fun showFloatingView(activity: Activity, configKey: String, surface: PaywallSurface, iconResOverride: Int) {
            val logger = Timber.Forest
            logger.tag("FloatingTimerFlow")
            logger.a("showFloatingView: enter configKey='%s' surface=%s iconResOverride=%d", configKey, surface, iconResOverride)
            // Showing nothing before initialisation keeps the view from observing a config the SDK
            // never loaded.
            if (instance == null) {
                logger.tag("FloatingTimerFlow")
                logger.i("showFloatingView: instance == null \u2014 SDK not initialised, aborting")
                return
            }
            // Premium users never see the timer; an already attached view is removed instead.
            if (isPremiumUser(activity)) {
                logger.tag("FloatingTimerFlow")
                logger.a("showFloatingView: user is premium \u2014 dismissing instead of showing")
                dismissFloatingView(activity)
                return
            }
            val group: ViewGroup? = activity.findViewById(android.R.id.content)
            if (group == null) {
                logger.tag("FloatingTimerFlow")
                logger.i("showFloatingView: android.R.id.content not found \u2014 aborting")
                return
            }
            // The tag marks the single timer view on the content root, so repeated calls attach at
            // most one view per activity.
            if (group.findViewWithTag<View>("iap_sdk_floating_timer_view") != null) {
                logger.tag("FloatingTimerFlow")
                logger.a("showFloatingView: a FloatingTimerView is already attached \u2014 skipping (dedupe)")
                return
            }
            val floatingView = FloatingTimerView(activity)
            floatingView.tag = "iap_sdk_floating_timer_view"
            floatingView.iconResOverride = iconResOverride
            group.addView(
                floatingView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            logger.tag("FloatingTimerFlow")
            logger.a("showFloatingView: view attached to content root \u2014 calling startObserving")
            // Observation starts only after the view is attached to the content root.
            floatingView.startObserving(configKey)
        }

        fun showRevenueCatPaywall(
            activity: AppCompatActivity,
            configKey: String,
            source: String?,
            onResult: ((PaywallResult2) -> Unit)?,
            onDismiss: ((PaywallResult2) -> Unit)?
        ): Boolean {
            if (!ensureNetworkForIapUi(activity)) {
                return false
            }
            // When the host takes over the RevenueCat paywall, this reports true without showing
            // anything itself.
            if (tryDelegateRevenueCatToHost(configKey)) {
                return true
            }
            val instanceOrNull = getInstanceOrNull()
            if (instanceOrNull == null) {
                // Without an SDK instance the main paywall or direct purchase is still shown, but
                // the call reports false.
                showMainPaywallOrDirectPurchase(activity, source, onResult, onDismiss)
                return false
            }
            return instanceOrNull.rcGateway.showPaywall(
                activity,
                configKey,
                RcOrigin.STANDALONE,
                { },
                { showMainPaywallOrDirectPurchase(activity, source, onResult, onDismiss) }
            )
        }

        fun checkAndShowPendingRemoveAdsPopup(
            activity: AppCompatActivity,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)?
        ) {
            val applicationContext = activity.applicationContext
            val popupPrefs = PopupPrefs
            if (popupPrefs.hasPendingRemoveAdsPopup(applicationContext) && ensureNetworkForIapUi(activity)) {
                val supportFragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(supportFragmentManager)) {
                    // The pending flag is cleared before the popup is shown, so a popup that fails
                    // to appear is not retried on the next call.
                    popupPrefs.setPendingRemoveAdsPopup(applicationContext, false)
                    // The listener is registered only when a callback exists; both callbacks fire
                    // from the same fragment result, onResult first and then onDismiss.
                    if (onDismiss != null || onResult != null) {
                        activity.supportFragmentManager
                            .setFragmentResultListener("com.calnotec.iap.sdk.popup.remove_ads", activity) { _, result ->
                                onResult?.invoke(result)
                                onDismiss?.invoke()
                            }
                    }
                    // The remove-ads popup is shown without the fragment-state check used by the
                    // discount paths.
                    showRemoveAdsPopup(activity)
                }
            }
        }

        @JvmOverloads
        fun checkAndShowPendingDiscountPopup(
            activity: AppCompatActivity,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)? = null,
            onNotShown: (() -> Unit)? = null
        ) {
            val pendingDiscountPopupSurface = getPendingDiscountPopupSurface()
            if (pendingDiscountPopupSurface == null) {
                DiscountLogger.node("checkAndShowPendingDiscountPopup: no pending surface \u2192 skip")
                onNotShown?.invoke()
                return
            }
            DiscountLogger.node("checkAndShowPendingDiscountPopup[%s]: pending surface found", pendingDiscountPopupSurface)
            if (ensureNetworkForIapUi(activity)) {
                val supportFragmentManager = activity.supportFragmentManager
                if (isAnyPopupShowing(supportFragmentManager)) {
                    DiscountLogger.node(
                        "checkAndShowPendingDiscountPopup[%s]: another popup showing \u2192 skip (pending kept)",
                        pendingDiscountPopupSurface
                    )
                    return
                }
                val productId = PopupConfigResolver.resolvePopupProductId(
                    "discount", pendingDiscountPopupSurface, instance?.config
                )
                val comparePlanId = PopupConfigResolver.resolveDiscountComparePlanId(
                    pendingDiscountPopupSurface, instance?.config
                )
                // The discount check runs in the activity's lifecycle scope, so it is dropped if
                // the activity is destroyed first; when the check fails onNotShown runs but the
                // pending surface is left as it is.
                activity.lifecycleScope.launch {
                    // Unlike the synchronous showDiscountPopup, this path checks for a billing
                    // discount before calling it, so a missing discount reports onNotShown instead
                    // of silently returning false.
                    if (!ProductInfoRegistry.hasDiscountFor(productId, comparePlanId)) {
                        onNotShown?.invoke()
                        return@launch
                    }
                    // showDiscountPopup repeats the network, open-popup, discount and
                    // fragment-state checks, because the activity may have changed state while the
                    // coroutine was suspended; a false return here is not reported through
                    // onNotShown.
                    showDiscountPopup(activity, pendingDiscountPopupSurface, onDismiss, onResult)
                }
                return
            }
            DiscountLogger.node(
                "checkAndShowPendingDiscountPopup[%s]: no network \u2192 skip (pending kept)",
                pendingDiscountPopupSurface
            )
            onNotShown?.invoke()
        }

        @JvmOverloads
        fun showDiscountPopup(
            activity: AppCompatActivity,
            surface: PaywallSurface?,
            onDismiss: (() -> Unit)? = null,
            onResult: ((Bundle) -> Unit)? = null
        ): Boolean {
            if (!ensureNetworkForIapUi(activity)) {
                DiscountLogger.node("showDiscountPopup[%s]: no network \u2192 skip", surface)
                return false
            }
            val supportFragmentManager = activity.supportFragmentManager
            if (isAnyPopupShowing(supportFragmentManager)) {
                DiscountLogger.node("showDiscountPopup[%s]: another popup showing \u2192 skip", surface)
                return false
            }
            val productId = PopupConfigResolver.resolvePopupProductId("discount", surface, instance?.config)
            val comparePlanId = PopupConfigResolver.resolveDiscountComparePlanId(surface, instance?.config)
            val hasDiscountFor = ProductInfoRegistry.hasDiscountFor(productId, comparePlanId)
            DiscountLogger.node(
                "showDiscountPopup[%s]: billing.hasDiscount(%s, compareId=%s)=%s",
                surface, productId, comparePlanId ?: "none", hasDiscountFor
            )
            if (!hasDiscountFor) {
                DiscountLogger.end("STANDALONE_POPUP_BLOCKED (no billing discount)")
                return false
            }
            // Showing a dialog after onSaveInstanceState would throw, so this is checked last,
            // just before the commit.
            if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                DiscountLogger.node("showDiscountPopup[%s]: state saved / host unsafe \u2192 skip", surface)
                return false
            }
            // The same request key is used for every discount popup, so registering a new listener
            // replaces the previous one for this activity.
            if (onDismiss != null || onResult != null) {
                activity.supportFragmentManager
                    .setFragmentResultListener("com.calnotec.iap.sdk.popup.discount", activity) { _, result ->
                        onResult?.invoke(result)
                        onDismiss?.invoke()
                    }
            }
            DiscountLogger.end("STANDALONE_POPUP_SHOWN")
            DiscountPopupDialog.newInstance("discount", surface)
                .show(activity.supportFragmentManager, "discount_popup")
            return true
        }

        fun checkAndShowPendingRemoveAdsPopup(
            fragment: Fragment,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)?
        ) {
            // requireActivity throws if the fragment is not attached; a host that is not an
            // AppCompatActivity makes this a silent no-op with the pending flag kept.
            val hostActivity = fragment.requireActivity() as? AppCompatActivity
            if (hostActivity != null) {
                val applicationContext = hostActivity.applicationContext
                val popupPrefs = PopupPrefs
                if (popupPrefs.hasPendingRemoveAdsPopup(applicationContext) && ensureNetworkForIapUi(hostActivity)) {
                    val supportFragmentManager = hostActivity.supportFragmentManager
                    if (!isAnyPopupShowing(supportFragmentManager)) {
                        popupPrefs.setPendingRemoveAdsPopup(applicationContext, false)
                        // The listener is bound to the fragment's view lifecycle, so it is removed
                        // when the fragment's view is destroyed even if the activity survives.
                        if (onDismiss != null || onResult != null) {
                            hostActivity.supportFragmentManager
                                .setFragmentResultListener(
                                    "com.calnotec.iap.sdk.popup.remove_ads",
                                    fragment.viewLifecycleOwner
                                ) { _, result ->
                                    onResult?.invoke(result)
                                    onDismiss?.invoke()
                                }
                        }
                        showRemoveAdsPopup(hostActivity)
                    }
                }
            }
        }

        fun trackAdDismissedAndShowRemoveAds(
            activity: AppCompatActivity,
            onContinue: () -> Unit,
            onResult: ((Bundle) -> Unit)?
        ) {
            // The two-argument overload decides whether a remove-ads popup is due; onContinue
            // doubles as the dismiss callback, so it runs once on either branch.
            trackAdDismissedAndShowRemoveAds(activity) { showRemoveAds: Boolean ->
                if (showRemoveAds) {
                    checkAndShowPendingRemoveAdsPopup(activity, onContinue, onResult)
                } else {
                    onContinue()
                }
            }
        }

        @JvmOverloads
        fun checkAndShowPendingDiscountPopup(
            fragment: Fragment,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)? = null,
            onNotShown: (() -> Unit)? = null
        ) {
            val pendingDiscountPopupSurface = getPendingDiscountPopupSurface()
            if (pendingDiscountPopupSurface == null) {
                DiscountLogger.node("checkAndShowPendingDiscountPopup: no pending surface \u2192 skip")
                onNotShown?.invoke()
                return
            }
            DiscountLogger.node("checkAndShowPendingDiscountPopup[%s]: pending surface found", pendingDiscountPopupSurface)
            // fragment.activity is nullable here, so a detached fragment skips without throwing
            // and keeps the pending surface.
            val hostActivity = fragment.activity as? AppCompatActivity
            if (hostActivity == null) {
                DiscountLogger.node(
                    "checkAndShowPendingDiscountPopup[%s]: no host activity \u2192 skip (pending kept)",
                    pendingDiscountPopupSurface
                )
                return
            }
            if (!ensureNetworkForIapUi(hostActivity)) {
                DiscountLogger.node(
                    "checkAndShowPendingDiscountPopup[%s]: no network \u2192 skip (pending kept)",
                    pendingDiscountPopupSurface
                )
                return
            }
            val supportFragmentManager = hostActivity.supportFragmentManager
            if (isAnyPopupShowing(supportFragmentManager)) {
                DiscountLogger.node(
                    "checkAndShowPendingDiscountPopup[%s]: another popup showing \u2192 skip (pending kept)",
                    pendingDiscountPopupSurface
                )
                return
            }
            val productId = PopupConfigResolver.resolvePopupProductId(
                "discount", pendingDiscountPopupSurface, instance?.config
            )
            val comparePlanId = PopupConfigResolver.resolveDiscountComparePlanId(
                pendingDiscountPopupSurface, instance?.config
            )
            // Reading viewLifecycleOwner throws if the fragment has no view, so this overload must
            // be called while the view exists.
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            viewLifecycleOwner.lifecycleScope.launch {
                if (!ProductInfoRegistry.hasDiscountFor(productId, comparePlanId)) {
                    onNotShown?.invoke()
                    return@launch
                }
                showDiscountPopup(hostActivity, pendingDiscountPopupSurface, onDismiss, onResult)
            }
        }

        @JvmOverloads
        fun showDiscountPopup(
            activity: AppCompatActivity,
            configKey: String,
            popupType: String,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)?,
            onPaywallResult: ((PaywallResult2) -> Unit)? = null
        ): Boolean {
            if (ensureNetworkForIapUi(activity)) {
                val supportFragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(supportFragmentManager)) {
                    if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                        DiscountLogger.node(
                            "showDiscountPopup[configKey=%s]: state saved / host unsafe \u2192 skip",
                            configKey
                        )
                        return false
                    }
                    // onPaywallResult alone also triggers registration, although only onResult and
                    // onDismiss are invoked from the fragment result.
                    if (onDismiss != null || onResult != null || onPaywallResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType(popupType)
                        activity.supportFragmentManager
                            .setFragmentResultListener(requestKey, activity) { _, result ->
                                onResult?.invoke(result)
                                onDismiss?.invoke()
                            }
                    }
                    if (popupType == "remove_ads") {
                        // The fixed values identify this popup as the remove-ads banner opened
                        // from configKey.
                        val bannerSource = RemoveAdsBannerSource(configKey, 1, "open_remove_ads", "remove_ads_banner")
                        val removeAdsConfigResolver = RemoveAdsConfigResolver
                        val planId = removeAdsConfigResolver.resolvePlanId(configKey)
                        // A configured, non-blank plan means the popup needs a billing discount;
                        // otherwise the popup is shown without any discount check.
                        if (planId != null && !planId.isBlank()) {
                            val comparePlanId = removeAdsConfigResolver.resolveComparePlanId(configKey)
                            // The fragment-state check ran before this suspension and is not
                            // repeated, and true is returned before the outcome is known.
                            activity.lifecycleScope.launch {
                                if (ProductInfoRegistry.hasDiscountFor(planId, comparePlanId)) {
                                    DiscountPopupDialog.newInstance(popupType, bannerSource = bannerSource)
                                        .show(activity.supportFragmentManager, "discount_remove_ads_popup")
                                } else {
                                    // With no discount the RevenueCat paywall is shown instead,
                                    // with onPaywallResult as its result callback.
                                    showRevenueCatPaywall(activity, configKey, null, onPaywallResult, null)
                                }
                            }
                            return true
                        }
                        DiscountPopupDialog.newInstance(popupType, bannerSource = bannerSource)
                            .show(activity.supportFragmentManager, "discount_remove_ads_popup")
                        return true
                    }
                    val planResolver = PlanResolver
                    val planId = planResolver.resolvePlanId(configKey)
                    // The same rule as for remove-ads applies to other popup types, using the
                    // banner dialog instead.
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = planResolver.resolveComparePlanId(configKey)
                        activity.lifecycleScope.launch {
                            if (ProductInfoRegistry.hasDiscountFor(planId, comparePlanId)) {
                                BannerPopupDialog.newInstanceFromBanner(configKey)
                                    .show(activity.supportFragmentManager, "discount_popup_banner")
                            } else {
                                showRevenueCatPaywall(activity, configKey, null, onPaywallResult, null)
                            }
                        }
                        return true
                    }
                    BannerPopupDialog.newInstanceFromBanner(configKey)
                        .show(activity.supportFragmentManager, "discount_popup_banner")
                    return true
                }
            }
            return false
        }

        fun showPaywall(
            activity: AppCompatActivity,
            surface: PaywallSurface,
            postDismissDiscountPolicy: PostDismissDiscountPolicy,
            onResult: (PaywallResult2) -> Unit
        ) {
            if (!ensureNetworkForIapUi(activity)) {
                // Every exit reports through onResult, so callers always get a result, including
                // NotShown when offline.
                onResult(PaywallResult2.NotShown(NotShownReason.Offline))
                return
            }
            val rcKey = surface.toRcKey()
            val instanceOrNull = getInstanceOrNull()
            // The gate is evaluated even when there is no instance, although it only matters
            // together with one.
            val shouldShowPaywall = PaywallGate.shouldShowPaywall(activity, surface)
            if (instanceOrNull != null && shouldShowPaywall) {
                // onResult is registered on the bus before the RevenueCat paywall opens, so
                // results from that paywall can reach it.
                PaywallResultBus.register(onResult)
                instanceOrNull.rcGateway.showPaywall(
                    activity,
                    rcKey,
                    RcOrigin.MAIN_SURFACE,
                    { },
                    {
                        // RevenueCat paywall unavailable: fall back to the native paywall
                        PaywallLauncher.getOrAttach(activity)
                            ?.launch(PaywallLaunchInput(surface, postDismissDiscountPolicy), onResult)
                    }
                )
                return
            }
            val paywallLauncher = PaywallLauncher.getOrAttach(activity)
            if (paywallLauncher == null) {
                // A launcher that cannot attach to the activity is reported as ActivityUnavailable
                // rather than failing silently.
                onResult(PaywallResult2.NotShown(NotShownReason.ActivityUnavailable))
                return
            }
            paywallLauncher.launch(PaywallLaunchInput(surface, postDismissDiscountPolicy), onResult)
        }
    }
}
