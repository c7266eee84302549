/*
 * Facade for an in-app purchase and paywall layer. A Builder checks the required settings, loads
 * and parses a bundled JSON config, sets up the Koin container, billing and RevenueCat, then
 * stores one process-wide instance that the companion's static-style API reads. Most companion
 * methods follow one pattern: check that the activity is alive and online, check that no SDK popup
 * (matched by fragment tag against popupKeys) is already on screen and that fragments can be
 * committed, optionally prefetch plan prices in the activity's lifecycleScope, then show a dialog,
 * fragment or host activity under a fixed tag. Paywall requests try the RevenueCat gateway first
 * and give it a fallback lambda that opens the native PaywallHostActivity or PaywallLauncher.
 * Results reach callers through fragment result listeners, PaywallResultBus or direct callbacks,
 * and pending popups are kept in OwnershipStore preferences between calls.
 */
package app.resources

import ads.DiscountFragment
import ads.DiscountFullscreenBannerDialog
import ads.PopupDialogFragment2
import ads.RemoveAdsDialog
import ads.RewardedVsGoProPopup
import albevel.ui.AlbeVelAccessRequest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.annotation.VisibleForTesting
import app.analytics.isOnline
import app.analytics.showNoInternetToast
import com.calnotec.inapp.sdk.api.ConsumableProductInfo
import paywall.RcResult
import paywall.ResultMapper
import androidx.lifecycle.lifecycleScope
import app.analytics.AdDismissGate
import app.analytics.DiscountGate
import app.analytics.FragmentTransactionUtils
import app.analytics.PaywallGate
import app.paywall.PlanResolver as PopupConfigResolver
import app.analytics.PopupEligibility
import app.analytics.RemoveAdsConfigResolver
import app.config2.IapConfigFetcher2
import app.config3.OwnershipStore
import app.config3.clearSavedConfigSource
import app.config3.primeOrReconcileConfigPrefs
import app.belsaren.wiring.BelsaRen as KoinBootstrap
import app.belsaren.wiring.belsaRenDataModule
import app.belsaren.wiring.belsaRenPresentationModule
import app.belsaren.wiring.subsConfigModule
import app.paywall.EntitlementsRepository
import app.paywall.ExitIntentDispatcher
import app.paywall.ExitIntentStyle
import app.analytics.PopupConfigResolver as PlanResolver
import app.paywall.ProductInfoRegistry
import app.paywall.RewardedPopupCtaResolver
import app.paywall.ScopedToggle
import app.paywall.state.FloatingTimerView
import app.paywall3.KoinLocator
import app.paywall5.PaywallLaunchInput
import app.paywall5.PaywallResultFragment as PaywallLauncher
import app.paywall5.PaywallResultBus
import ads.DiscountPopupDialog as BannerPopupDialog
import ads.PopupDialogFragment2 as DiscountPopupDialog
import app.config3.OwnershipStore as PopupPrefs
import app.premium.PremiumUnavailable
import app.premium.SubscriptionUnavailable
import com.calnotec.inapp.sdk.api.ExitIntentListener
import com.calnotec.inapp.sdk.api.ExitIntentStyleOverride
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import inapp.sdk.AnalyticsTracker
import inapp.sdk.BillingFacade
import inapp.sdk.ConfigRepository
import diagnostics.ConfigHealthChecker
import diagnostics.ConfigHealthRules
import exitpopup.ExitPopupOrchestrator
import exitpopup.SimpleSubExitPopup
import j.BaseActivity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import paywall.DisabledPaywallBridge
import paywall.PaywallBridge
import paywall.RcOrigin
import paywall.RevenueCatBridge
import paywall.RoutingConfigBridge
import paywall3.AdLoader
import paywall3.BillingEvents
import paywall3.BillingListener
import paywall3.ConfigSource
import paywall3.ConfigSourceStore
import paywall3.defaultSdkFreeVsPaidRows
import paywall3.defaultSdkPaywallFeatures
import paywall3.DirectPurchaseRoute
import paywall3.Eligibility
import paywall3.Dismissed
import paywall3.Dismissed2
import paywall3.EventTracker
import paywall3.IapLocalAssets
import paywall3.IapPaywallConfig
import paywall3.IapPopupBundles
import paywall3.IapTheme
import paywall3.ImageScaleType
import paywall3.InAppManager
import paywall3.NoOpEventTracker
import paywall3.NoPresentation
import paywall3.NoReport
import paywall3.NotShownReason
import paywall3.Override
import paywall3.PaywallEffect
import paywall3.PaywallFeature
import paywall3.PaywallResult2
import paywall3.PaywallSurface
import paywall3.Pending
import paywall3.PendingRemoveAdsQueued
import paywall3.PlanType2
import paywall3.PostDismissDiscountPolicy
import paywall3.PreflightScope
import paywall3.VisibilitySource as PremiumScreenKind
import paywall3.PremiumScreenState
import paywall3.SessionTracker as PremiumScreenTracker
import paywall3.SurfaceVisibility
import paywall3.Presentation
import paywall3.ProductStore
import paywall3.PurchaseAccessStore
import paywall3.RemoveAdsBannerSource
import paywall3.ReportPending
import paywall3.RevenueCatPaywallListener
import paywall3.Route
import paywall3.SdkNotInitialized
import paywall3.SurfaceEventRecorder
import paywall3.toIapPopupUiEvent
import paywall3.toRcKey
import timber.log.Timber


/**
 * Monetization SDK entry point: the public entrypoint and main facade for all Iap operations.
 *
 * Configuration model:
 * - Bundled config is mandatory via [Builder.setBundledIapConfig].
 * - Bundled config is the baseline and always available locally.
 *
 * Holds an Application, not an Activity, so keeping it in the singleton does not pin a screen; the
 * StaticFieldLeak suppression covers that stored reference.
 */
@Suppress("StaticFieldLeak", "UNUSED")
class BelsaRen private constructor(val application: Application, val analyticsTracker: EventTracker, val privacyPolicyUrl: String, val termsOfServiceUrl: String, val baseAssets: IapLocalAssets, var iapTheme: IapTheme, var paywallConfig: IapPaywallConfig, val rewardedVsGoProFeatures: List<PaywallFeature>, val nativeAdProvider: AdLoader?) {

    /**
     * Holds the ad-dismissal count used by trackAdDismissedAndShowRemoveAds. Each SDK instance
     * creates its own EntitlementsRepository here, and the count is reset there once the gate
     * queues the remove-ads popup.
     */
    internal val adSessionTracker = EntitlementsRepository()
    /**
     * verifyPurchases and launchDirectPurchase reach billing through this reference rather than
     * through a client created per call.
     */
    internal val billing = BillingFacade
    /**
     * Owns config lookup for the instance. Builder.build() writes configOverride and
     * rawConfigOverride into it after the instance is constructed, so reads made before those
     * assignments see no override.
     */
    internal val configRepository = ConfigRepository(application)

    /** The parsed config as the SDK's gates and screens read it (same as [getConfig]). */
    val config: ConfigModel?
        @JvmName("configModel") get() = getConfig()
    /**
     * AnalyticsTracker is referenced as a value, so every instance shares it. The companion's
     * should* queries all go through this field.
     */
    internal val state = AnalyticsTracker

    @Volatile
    internal var rcGateway: PaywallBridge = DisabledPaywallBridge
    lateinit var apiKey: String
        private set


    /**
     * Keyed lookups here, and the rewarded-popup and banner lookups below, are delegated to
     * configRepository. They return null when the key has no entry.
     */
    internal fun getRemoveAdsBannerConfigByKey(key: String): RemoveAdsBannerConfig? = configRepository.getRemoveAdsBannerConfigByKey(key)

    fun getConfig(): ConfigModel? = configRepository.getConfig()
    /**
     * Returns a fixed store address. It depends neither on the loaded config nor on what was
     * bought.
     */
    fun getSubscriptionDetailsUrl(): String = "https://play.google.com/store/account/subscriptions"

    /**
     * Resolved from the Koin container on each call rather than cached, so it reflects whatever
     * KoinLocator holds at call time. showExitIntent calls it only after checking that an instance
     * exists.
     */
    internal fun getExitPopupOrchestrator(): ExitPopupOrchestrator {
        return KoinLocator.getKoin().get<ExitPopupOrchestrator>()
    }

    /**
     * Same lookup pattern as getExitPopupOrchestrator. It is used by
     * showSimpleSubscriptionExitIntent after the same instance check.
     */
    internal fun getSimpleSubscriptionExitPopupOrchestrator(): SimpleSubExitPopup {
        return KoinLocator.getKoin().get<SimpleSubExitPopup>()
    }

    internal fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig? = configRepository.getRewardedPopupConfigByKey(key)


    internal fun getBannerConfigByKey(key: String): BannerConfig? = configRepository.getBannerConfigByKey(key)

    /** Config health check: [NoReport] when the checker is disabled, [ReportPending] when no config is
     *  loaded yet, otherwise a [PaywallEffect.Report] with the check result. */
    fun runConfigPreflightCheck(): PaywallEffect =
        if (!ScopedToggle.enabled) NoReport
        else getConfig()
            ?.let { PaywallEffect.Report(ConfigHealthChecker.check(it, ConfigHealthRules)) }
            ?: ReportPending

    companion object {
        const val FLOATING_VIEW_CONFIG_KEY = "floating_timer_view"

        @Volatile
        private var sdkInstance: BelsaRen? = null

        /** The SDK instance; throws until Builder.build() has run. */
        @get:JvmName("requireInstance")
        val instance: BelsaRen
            get() = sdkInstance ?: error("BelsaRen not initialized. Call BelsaRen.Builder.build() first.")

        @get:JvmName("instanceOrNullValue")
        val instanceOrNull: BelsaRen?
            get() = sdkInstance

        /**
         * Throws IllegalStateException through instance when build() has not run. Code that may
         * run earlier should use getInstanceOrNull().
         */
        fun getInstance(): BelsaRen = instance

        fun getInstanceOrNull(): BelsaRen? = sdkInstance

        /** The SDK instance and its container are process-wide; each Robolectric test's application builds them anew. */
        @VisibleForTesting
        internal fun resetForTests() { sdkInstance = null; KoinBootstrap.resetForTests() }

        /** Keeps the billing listener alive; BillingEvents holds it only weakly. */
        @Volatile
        private var listenerStrongRef: BillingListener? = null

        @Volatile
        private var openRevenueCatPaywallListener: RevenueCatPaywallListener? = null

        /**
         * Reads through AnalyticsTracker and needs no SDK instance. The private
         * isPremiumUser(Activity) overload further down reads OwnershipStore instead.
         */
        fun isPremiumUser(context: Context): Boolean = AnalyticsTracker.isPremiumUser(context)

        fun isRemoveAdsPurchased(context: Context): Boolean = AnalyticsTracker.isRemoveAdsPurchased(context)

        /** True when a popup shown under one of [popupKeys] is on screen in [fragmentManager]. */
        fun isAnyPopupShowing(fragmentManager: FragmentManager): Boolean =
            fragmentManager.fragments.any { it.isAdded && it.tag in popupKeys }

        /** IAP screens need a live activity and a validated connection; offline shows the no-internet toast. */
        internal fun ensureNetworkForIapUi(activity: Activity): Boolean {
            // A finishing or destroyed activity returns false before the online check, so no toast
            // is shown for a screen that is going away.
            if (activity.isFinishing || activity.isDestroyed) return false
            if (!activity.isOnline()) {
                activity.showNoInternetToast()
                return false
            }
            return true
        }

        /** The RevenueCat paywall is the host's to open when the main paywall config sets use_revenue_cat. */
        internal fun isRevenueCatDelegatedToHost(): Boolean =
            instanceOrNull?.getConfig()?.mainPaywall?.useRevenueCat == true

        /** Records a RevenueCat paywall result as an outcome of [surface]'s paywall. */
        internal fun handleRcOutcome(surface: PaywallSurface, origin: RcOrigin, result: RcResult) {
            // paywallEmitters has an entry for every PaywallSurface, so getValue cannot miss here.
            // ResultMapper turns the RevenueCat result into the outcome type the recorder takes.
            paywallEmitters.getValue(surface).outcome(ResultMapper.toMonetizationOutcome(result))
        }

        /** A native paywall of [surface] is on screen: its surface's Shown event. */
        internal fun emitPaywallShown(surface: PaywallSurface) = paywallEmitters.getValue(surface).shown()

        /** One event recorder per popup type, made when the popup first reports. */
        private val popupEmitters = ConcurrentHashMap<String, SurfaceEventRecorder>()
        /**
         * The first report for a popup type creates its recorder with a Popup presentation and a
         * null second value. Later shown or outcome reports for the same type reuse that recorder.
         */
        internal fun emitPopupShown(popupType: String) = popupEmitters.getOrPut(popupType) { SurfaceEventRecorder(Presentation.Popup(popupType, null)) }.shown()
        internal fun emitPopupOutcome(popupType: String, outcome: paywall3.MonetizationOutcome) = popupEmitters.getOrPut(popupType) { SurfaceEventRecorder(Presentation.Popup(popupType, null)) }.outcome(outcome)

        internal fun getPendingDiscountPopupSurface(): PaywallSurface? {
            // Returns null before build(), because the preferences are reached through the stored
            // application.
            val application = instanceOrNull?.application ?: return null
            val name = OwnershipStore.getPendingDiscountPopupSurface(application) ?: return null
            // Maps the stored enum name back to a surface. A stored "MAIN" yields
            // PaywallSurface.MAIN, while a name matching no current entry yields null instead of
            // the exception valueOf would throw.
            return PaywallSurface.entries.firstOrNull { it.name == name }
        }

        /** Publishes the loaded consumable products and hands them to the catalog listener on the main thread. */
        fun notifyConsumableCatalogLoaded(products: List<ConsumableProductInfo>) {
            // The store is updated before the listener check, so consumableCatalogState() carries
            // the products even when no listener is registered.
            ProductStore.update(products)
            // The listener is read once into a local, so a concurrent
            // setConsumableCatalogListener(null) cannot change what gets posted.
            val listener = consumableCatalogListener ?: return
            // Posting to the main looper delivers on the main thread, and always later, even when
            // this is called from the main thread.
            Handler(Looper.getMainLooper()).post { listener.invoke(products) }
        }

        @Volatile
        private var premiumScreenVisibilityListener: ((Any?) -> Unit)? = null

        /**
         * Fragment tags that isAnyPopupShowing treats as SDK popups. Every literal tag passed to
         * show() for a popup in this file appears here, and a new popup tag must be added too, or
         * the one-popup-at-a-time checks will not see it. Tags taken from RemoveAdsDialog.TAG,
         * DiscountFullscreenBannerDialog.TAG and DiscountFragment.FRAGMENT_TAG are defined in
         * those classes.
         */
        val popupKeys = setOf("discount_popup", "discount_popup_banner", "discount_remove_ads_popup", "remove_ads_popup","remove_ads_floating_timer","remove_ads_banner_experience","discount_fullscreen_banner","rewarded_vs_go_pro_popup","exit_popup_bottom_sheet","exit_popup_dialog","subscription_exit_bottom_sheet","subscription_exit_dialog","inapp_exit_bottom_sheet","inapp_exit_dialog")

        /** One event recorder per paywall surface, each carrying that surface's paywall presentation. */
        private val paywallEmitters = PaywallSurface.entries.associateWith { SurfaceEventRecorder(Presentation.Paywall(it)) }

        val activeFlows = ConcurrentHashMap<Any, Any>()

        /** Recorder for events that belong to no paywall surface. */
        private val defaultEmitter = SurfaceEventRecorder(NoPresentation)

        @Volatile
        private var activeKeys: Set<String> = emptySet()
        @Volatile
        internal var bootstrapCallback: ((Application) -> Unit)? = null

        // ── Paywall ──────────────────────────────────────────────────────────

        private fun launchNativePaywall(
            activity: Activity,
            surface: PaywallSurface,
            postDismissDiscountPolicy: PostDismissDiscountPolicy,
        ) {
            // Builds the same host intent as the native fallback in showPaywall(activity, surface,
            // policy), carrying the caller's post-dismiss discount policy.
            activity.startActivity(
                PaywallHostActivity.newIntent(
                    activity,
                    surface,
                    postDismissDiscountPolicy = postDismissDiscountPolicy,
                )
            )
        }

        /**
         * Returns false on both branches. When use_revenue_cat is off it returns at once; when it
         * is on it logs that no host listener takes over. Either way, callers such as
         * showMainPaywallOrDirectPurchase and showRevenueCatPaywall go on with their own flow.
         */
        private fun tryDelegateRevenueCatToHost(
            placement: String?,
            surface: PaywallSurface = PaywallSurface.MAIN,
        ): Boolean {
            if (!isRevenueCatDelegatedToHost()) {
                return false
            }
            // No host listener handles the paywall here, so the default flow runs.
            openRevenueCatPaywallListener
            // Timber.tag sets the tag for the next log call on the current thread only, so the
            // call that follows carries it. The same pairing recurs in the floating-view methods
            // below.
            Timber.tag("RcPaywall")
            Timber.i("use_revenue_cat=true but no OpenRevenueCatPaywallListener registered \u2014 running default flow")
            return false
        }

        // ── Remove ads popup ─────────────────────────────────────────────────

        private fun proceedRemoveAdsPopup(
            activity: AppCompatActivity,
            useRevenueCat: Boolean,
            onDismiss: (() -> Unit)?,
        ) {
            // RevenueCat is tried only when the caller asks for it, an instance exists and the
            // eligibility check passes. In every other case the native popup path runs, and it
            // also runs when RevenueCat reports it cannot show.
            val sdk = instanceOrNull
            val shouldShowRemoveAdsPopup = PopupEligibility.shouldShowRemoveAdsPopup(activity)
            if (useRevenueCat && sdk != null && shouldShowRemoveAdsPopup) {
                // remove_ads is the RevenueCat placement key. Outcomes are recorded on the MAIN
                // surface's recorder.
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
            // If fragments cannot be committed, the caller's onDismiss runs at once. If another
            // SDK popup is already showing, nothing is shown and no callback runs.
            if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                onDismiss?.invoke()
                return
            }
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
            // Offline or a dying activity denies access at once.
            if (!ensureNetworkForIapUi(activity)) {
                request.onAccessDenied?.invoke()
                return
            }
            // With another SDK popup already up, the full-screen discount is not stacked on it.
            // The request goes to the main paywall instead, which opens as its own activity.
            if (isAnyPopupShowing(activity.supportFragmentManager)) {
                showQuotaExceededPaywall(activity, request)
                return
            }
            // Starts the host activity in discount-only mode for the MAIN surface. None of the
            // request's callbacks are wired on this path.
            activity.startActivity(PaywallHostActivity.newDiscountOnlyIntent(activity, PaywallSurface.MAIN))
        }

        private fun showQuotaExceededDiscountPopup(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
        ) {
            // showDiscountPopup returns true only after it actually showed the popup (online, no
            // other popup, a billing discount, fragments committable), so the result listener is
            // registered only then.
            if (showDiscountPopup(activity, PaywallSurface.MAIN)) {
                val requestKey = IapPopupBundles.requestKeyForType("discount")
                // Registered with the activity as lifecycle owner, so it is removed when the
                // activity is destroyed, and a later listener for the same key replaces it. Only a
                // Dismissed result calls onDismissed.
                activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                    if (bundle.toIapPopupUiEvent()?.result is Dismissed) {
                        request.onDismissed?.invoke()
                    }
                }
                return
            }
            // Any refusal falls through to the paywall, for example when billing has no discount
            // for the resolved product.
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
            // Anything but Purchased counts as a dismissal for the request, including NotShown
            // results from the paywall's own checks.
            showMainPaywall(activity) { result ->
                if (result !is PaywallResult2.Purchased) {
                    request.onDismissed?.invoke()
                }
            }
        }

        // ── Live test config ─────────────────────────────────────────────────

        fun clearLiveTestConfig() {}

        fun debugLoadIsolatedRcConfig(context: Context, resourceId: Int) {}

        fun debugResetIsolatedRcConfig() {}

        fun collectAllConfigPlanIds(): List<String> = emptyList()

        // ────────────────────────────────────────────────────────────────────
        //  ConsumableCatalog
        // ────────────────────────────────────────────────────────────────────

        fun consumableCatalogState(): StateFlow<List<ConsumableProductInfo>> = ProductStore.state

        // ────────────────────────────────────────────────────────────────────
        //  Config Source State
        // ────────────────────────────────────────────────────────────────────

        fun configSourceState(): StateFlow<ConfigSource> = ConfigSourceStore.state

        // ── Pending popups and locked feature requests ───────────────────────

        fun clearPendingDiscountPopup() {
            // Without an instance this does nothing, since setPendingDiscountPopupSurface needs
            // the application to reach the preferences.
            setPendingDiscountPopupSurface(null)
        }

        /**
         * Set by showRewardedVsGoProPopup just before the popup is shown;
         * clearActiveAlbeVelRequest resets it.
         */
        @Volatile internal var activeAlbeVelRequest: AlbeVelAccessRequest? = null

        internal fun clearActiveAlbeVelRequest() {
            activeAlbeVelRequest = null
        }

        @Volatile
        private var globalPurchaseListener: ((paywall.PurchaseFlowResult) -> Unit)? = null

        @Volatile
        private var paywallOutcomeListener: ((PaywallResult2) -> Unit)? = null

        @Volatile
        private var consumableCatalogListener: ((List<ConsumableProductInfo>) -> Unit)? = null

        /**
         * Filled in build() from the Builder's consumable product IDs.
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
        @JvmStatic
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
            // The strong reference is stored before the listener is handed to BillingEvents, which
            // holds it only weakly. Passing null also drops the strong reference.
            listenerStrongRef = listener
            BillingEvents.setListener(listener)
        }

        // ── Paywall outcome listener ──────────────────────────────────────────

        @JvmStatic
        fun setPaywallOutcomeListener(listener: ((PaywallResult2) -> Unit)?) {
            paywallOutcomeListener = listener
        }

        /** A native paywall's outcome, handed to the host's outcome listener. */
        internal fun notifyPaywallOutcome(outcome: paywall3.PaywallOutcome2) {
            // Maps a native outcome: Purchased keeps its productId, so Purchased("pro") becomes
            // PaywallResult2.Purchased("pro"), and every other outcome becomes Dismissed2. Nothing
            // happens when no listener is set.
            paywallOutcomeListener?.invoke(if (outcome is paywall3.PaywallOutcome2.Purchased) PaywallResult2.Purchased(outcome.productId) else paywall3.Dismissed2)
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
        fun setConsumableCatalogListener(listener: ((List<ConsumableProductInfo>) -> Unit)?) {
            consumableCatalogListener = listener
            // If products are already cached, deliver them on the main thread.
            if (listener != null) {
                // Replays the current catalog to a newly registered listener. An empty catalog is
                // not replayed, so the listener waits for notifyConsumableCatalogLoaded.
                val cached = ProductStore.state.value
                if (cached.isNotEmpty()) {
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
            Timber.i("[BelsaRen] setLiveTestConfig() is a no-op in release builds")
        }

        /**
         * Lets internal code replace or clear the instance outside build(). Clearing makes
         * instance throw and instanceOrNull return null again.
         */
        internal fun setInstance(sdk: BelsaRen?) { sdkInstance = sdk }

        internal fun setPendingDiscountPopupSurface(surface: PaywallSurface?) {
            // Without an instance there is no application to reach the preferences, so the call is
            // dropped. A null surface is passed on as a null name, which is how
            // clearPendingDiscountPopup clears it.
            val application = instanceOrNull?.application ?: return
            OwnershipStore.setPendingDiscountPopupSurface(application, surface?.name)
        }

        fun setPremiumScreenVisibilityListener(listener: ((SurfaceVisibility) -> Unit)?) {
            PremiumScreenTracker.setListener(listener)
        }

        /**
         * These should* queries go through getInstance(), so they throw IllegalStateException when
         * build() has not run. Each one delegates to AnalyticsTracker through the instance's state
         * field.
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

        /** The banner's discount screen dismissed (SwitchAction kind 2): the fragment removed, its container hidden. */
        fun invokeDiscountFullScreenFromBanner(fragmentManager: FragmentManager, activity: Activity, containerId: Int, fragment: DiscountFragment) {
            // The fragment is removed through commitStateSafe before its container is hidden, the
            // same two steps the onDismissed handler in showDiscountFullScreenFromBanner performs.
            FragmentTransactionUtils.commitStateSafe(fragmentManager) { remove(fragment) }
            activity.findViewById<View>(containerId)?.visibility = View.GONE
        }

        fun showDiscountFullScreenFromBanner(
            activity: BaseActivity,
            configKey: String,
            containerId: Int,
            flag: Boolean,
        ): Boolean {
            // Returns true only when a new banner discount fragment was placed. Offline, another
            // popup, or a DiscountFragment already in the container all return false.
            if (ensureNetworkForIapUi(activity)) {
                val fragmentManager = activity.supportFragmentManager
                // Checking the container for an existing DiscountFragment stops repeated calls
                // from replacing a discount screen that is already shown.
                if (!isAnyPopupShowing(fragmentManager) &&
                    fragmentManager.findFragmentById(containerId) !is DiscountFragment
                ) {
                    val fragment = DiscountFragment.newInstanceFromBanner(configKey)
                    // The dismiss handler captures this fragment and container and undoes the two
                    // steps below in reverse order.
                    fragment.onDismissed = {
                        FragmentTransactionUtils.commitStateSafe(fragmentManager) { remove(fragment) }
                        activity.findViewById<View>(containerId)?.visibility = View.GONE
                    }
                    // The container is made visible before the replace is committed, so the
                    // fragment lands in a shown container.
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

        /**
         * The overloads with onResult need an AppCompatActivity and go through
         * showPaywall(activity, surface, policy, onResult). The ones without a callback use the
         * Activity-based showPaywall, whose RevenueCat outcomes go to the surface recorder and not
         * to the caller.
         */
        fun showMainPaywall(activity: AppCompatActivity, onResult: (PaywallResult2) -> Unit) {
            showPaywall(activity, PaywallSurface.MAIN, onResult = onResult)
        }

        fun showOnBoardingPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.ONBOARDING)
        }

        fun showOnBoardingPaywall(activity: AppCompatActivity, onResult: (PaywallResult2) -> Unit) {
            showPaywall(activity, PaywallSurface.ONBOARDING, onResult = onResult)
        }

        fun showSplashPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.SPLASH)
        }

        fun showPaywall(activity: Activity, surface: PaywallSurface) {
            // The post-dismiss discount policy defaults to AUTO here.
            showPaywall(activity, surface, PostDismissDiscountPolicy.AUTO)
        }

        @JvmOverloads
        fun showRemoveAdsExperience(
            activity: BaseActivity,
            bannerConfigKey: String,
            source: RemoveAdsBannerSource? = null,
        ) {
            // This method has no callback, so refusals (offline, another popup, fragments not
            // committable) end silently.
            if (ensureNetworkForIapUi(activity)) {
                val fragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(fragmentManager) && FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                    // Uses the same remove_ads popup type as the native remove-ads path, with the
                    // banner config key and source passed through.
                    PopupDialogFragment2.newInstance("remove_ads", configKey = bannerConfigKey, bannerSource = source)
                        .show(activity.supportFragmentManager, "remove_ads_popup")
                    return
                }
            }
        }

        fun showRewardedVsGoProPopup(activity: BaseActivity, request: AlbeVelAccessRequest) {
            // getInstance() throws before build(). A key with no rewarded-popup config yields
            // null, which the private overload turns into access denied. BaseActivity is accepted
            // where AppCompatActivity is required, so it extends AppCompatActivity.
            showRewardedVsGoProPopup(
                activity,
                request,
                getInstance().getRewardedPopupConfigByKey(request.configKey),
            )
        }

        fun showSimpleSubscriptionExitIntent(activity: Activity, onComplete: (() -> Unit)?): Boolean {
            val sdk = getInstanceOrNull()
            // Without an instance, the dispatcher is told the subscription popup is unavailable
            // and onComplete still runs so the caller can continue; the result is false.
            if (sdk == null) {
                ExitIntentDispatcher.dispatchUnavailable(SubscriptionUnavailable)
                onComplete?.invoke()
                return false
            }
            return sdk.getSimpleSubscriptionExitPopupOrchestrator().tryShow(activity, onComplete)
        }

        fun updatePaywallConfig(config: IapPaywallConfig) {
            // A no-op before build(). Otherwise the instance's paywallConfig field is replaced and
            // its sizes are logged.
            val sdk = instanceOrNull ?: return
            sdk.paywallConfig = config
            Timber.d(
                "BelsaRen.updatePaywallConfig: features=%d freeVsPaidRows=%d prioritizeHost=%s",
                config.features.size,
                config.freeVsPaidRows.size,
                config.prioritizeHostContent,
            )
        }

        fun updateTheme(theme: IapTheme) {
            // Ignored before build(), like updatePaywallConfig.
            val sdk = instanceOrNull ?: return
            sdk.iapTheme = theme
            Timber.d("BelsaRen.updateTheme: primaryColor=#%08X", theme.primaryColor)
        }

        fun verifyPurchases(callback: (Boolean, String?) -> Unit) {
            // getInstance() throws when build() has not run. Verification runs against the stored
            // application rather than a caller's context.
            getInstance().billing.verifyPurchases(getInstance().application, callback)
        }

        /**
         * Reads OwnershipStore rather than AnalyticsTracker. showFloatingView uses this overload
         * because an Activity argument selects it over the public Context one.
         */
        private fun isPremiumUser(activity: Activity): Boolean = OwnershipStore.isPremium(activity.applicationContext)

        fun dismissFloatingView(activity: Activity, configKey: String) {
            // Without a content root there is nothing to remove.
            val group = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // The floating timer is located by its fixed view tag.
            val view = group.findViewWithTag<View>("iap_sdk_floating_timer_view")
            // The view is found by tag alone, so configKey only appears in the log lines, and any
            // floating timer on the content root is removed.
            if (view == null) {
                Timber.tag("FloatingTimerFlow")
                Timber.d("dismissFloatingView: no attached view for configKey='%s' \u2014 no-op", configKey)
                return
            }
            Timber.tag("FloatingTimerFlow")
            Timber.d("dismissFloatingView: removing view for configKey='%s'", configKey)
            (view as? FloatingTimerView)?.stopTimer()
            group.removeView(view)
        }

        fun premiumScreenState(): StateFlow<PremiumScreenState> = PremiumScreenTracker.state

        /**
         * Showing asks the tracker whether a session for kind is active. Visible, below, checks
         * whether kind is in the current state's visible set.
         */
        fun isPremiumScreenShowing(kind: PremiumScreenKind): Boolean =
            PremiumScreenTracker.isSessionActive(kind)

        fun isPremiumScreenVisible(kind: PremiumScreenKind): Boolean =
            PremiumScreenTracker.state.value.visible.contains(kind)

        fun launchDirectPurchase(
            activity: Activity,
            planId: String,
            onResult: ((paywall.PurchaseFlowResult) -> Unit)?,
        ) {
            // A blank planId, a missing instance or no network return before billing starts, and
            // onResult is not called in those cases.
            if (planId.isBlank() || getInstanceOrNull() == null || !ensureNetworkForIapUi(activity)) {
                return
            }
            // The billing callback's purchased flag and message are wrapped into a
            // PurchaseFlowResult for onResult.
            getInstance().billing.launchPurchase(activity, planId) { purchased, message -> onResult?.invoke(paywall.PurchaseFlowResult(purchased, message)) }
        }

        fun resetRewardedFeatureQuota(context: Context, configKey: String) {
            Timber.i("[BelsaRen] resetRewardedFeatureQuota() is a no-op in release builds")
        }


        /**
         * Public handle on the recorder for events that belong to no paywall surface.
         */
        val defaultMode: SurfaceEventRecorder = defaultEmitter

        fun showRemoveAdsPopup(activity: AppCompatActivity, onDismissed: (() -> Unit)?) {
            // The dialog is shown only when online, no other SDK popup is up and fragments can be
            // committed. Otherwise onDismissed runs at the end so the caller can continue.
            if (ensureNetworkForIapUi(activity)) {
                if (!isAnyPopupShowing(activity.supportFragmentManager) &&
                    FragmentTransactionUtils.isSafeToCommitFragments(activity)
                ) {
                    val layoutVariant = instanceOrNull?.getConfig()?.removeAdsPopup?.variant?.layoutVariant
                    // Layout variants 1 and 4 select the variant layout: 4 gives true, 2 gives
                    // false, and a missing config or variant gives null and so false.
                    val useVariantLayout = layoutVariant == 1 || layoutVariant == 4

                    // A local function, so the immediate path and the post-prefetch path build the
                    // dialog the same way, with the caller's onDismissed attached.
                    fun proceed() {
                        RemoveAdsDialog.newInstance(useVariantLayout).apply {
                            this.onDismissed = onDismissed
                        }.show(activity.supportFragmentManager, RemoveAdsDialog.TAG)
                    }

                    // With a non-blank plan ID the prices are fetched before showing; with none
                    // the dialog shows at once.
                    val planId = RemoveAdsConfigResolver.resolvePlanId(null)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(null)
                        // Resolve the plan prices before the popup is shown.
                        activity.lifecycleScope.launch {
                            ProductInfoRegistry.prefetchPlans(planId, comparePlanId)
                            proceed()
                        }
                        return
                    }
                    proceed()
                    return
                }
            }
            onDismissed?.invoke()
        }

        fun showSplashPaywall(activity: AppCompatActivity, onResult: (Any) -> Unit) {
            // onResult takes Any here. A (Any) -> Unit is accepted where (PaywallResult2) -> Unit
            // is expected, since function parameters are contravariant.
            showPaywall(activity, PaywallSurface.SPLASH, onResult = onResult)
        }

        private fun showRewardedVsGoProPopup(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
            rewardedPopup: RewardedPopupConfig?
        ) {
            // Every refusal in this method goes to onAccessDenied. The checks run in order:
            // config, resolved CTAs, host handlers, then network and popup state.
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
            // The request is stored before show(), so it is already in place when the popup is
            // created.
            activeAlbeVelRequest = request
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
            // Same fallback as showSimpleSubscriptionExitIntent, but reporting PremiumUnavailable.
            if (sdk == null) {
                ExitIntentDispatcher.dispatchUnavailable(PremiumUnavailable)
                onContinue?.invoke()
                return false
            }
            return sdk.getExitPopupOrchestrator().tryShow(activity, enforceGate, enabledOverride, onContinue)
        }

        fun showMainPaywallOrDirectPurchase(
            activity: Activity,
            planId: String?,
            onResult: ((Any) -> Unit)?,
            onRoute: ((Any) -> Unit)?
        ) {
            if (tryDelegateRevenueCatToHost(null)) {
                return
            }
            val surface = PaywallSurface.MAIN
            // Direct purchase replaces the paywall only when the gate refuses and a non-blank
            // planId exists. A closed gate with planId "plan_a" routes to direct purchase; a
            // closed gate with a null planId still opens the paywall.
            if (!PaywallGate.shouldShowPaywall(activity, surface) && planId != null && !planId.isBlank()) {
                Timber.tag("RcPaywall").d("main paywall gated (disabled/capped) — falling back to direct purchase planId=%s", planId)
                onRoute?.invoke(DirectPurchaseRoute)
                // onResult receives the PurchaseFlowResult typed as Any.
                launchDirectPurchase(activity, planId) { result -> onResult?.invoke(result) }
                return
            }
            onRoute?.invoke(Route.Paywall(surface))
            // An AppCompatActivity with a callback gets the callback-based paywall. Otherwise the
            // paywall opens without reporting back to onResult.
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
            // Offline or a dying activity: nothing opens and the caller gets no signal beyond the
            // log.
            if (!ensureNetworkForIapUi(activity)) {
                Timber.tag("RcPaywall").d("showPaywall blocked — offline or activity finishing surface=%s", surface)
                return
            }
            val rcKey = surface.toRcKey()
            val sdk = getInstanceOrNull()
            // shouldUseRc only feeds the logs. The branch below is chosen by the gate and the
            // activity type.
            val shouldUseRc = sdk != null && sdk.rcGateway.isSurfaceRouted(rcKey)
            val gate = PaywallGate.shouldShowPaywall(activity, surface)
            val isFragmentActivity = activity is FragmentActivity
            Timber.tag("RcPaywall").d(
                "showPaywall surface=%s key=%s shouldUseRc=%b gate=%b isFragmentActivity=%b block=%s",
                surface, rcKey, shouldUseRc, gate, isFragmentActivity, "(n/a)"
            )
            // The RC paywall needs a FragmentActivity. Results go to defaultMode; when RevenueCat
            // cannot show one, the native host opens with the post-dismiss discount policy.
            if (sdk != null && gate && isFragmentActivity) {
                // The fallback lambda opens the same native host as the path below, with the
                // caller's policy.
                sdk.rcGateway.showPaywall(
                    activity as FragmentActivity,
                    rcKey,
                    RcOrigin.MAIN_SURFACE,
                    { result -> handleRcOutcome(surface, RcOrigin.MAIN_SURFACE, result) },
                    { activity.startActivity(PaywallHostActivity.newIntent(activity, surface, postDismissDiscountPolicy = postDismissDiscountPolicy)) }
                )
                return
            }
            if (sdk != null && shouldUseRc) {
                Timber.tag("RcPaywall").w("showPaywall RC path unavailable — need FragmentActivity surface=%s", surface)
            }
            Timber.tag("RcPaywall").d("showPaywall falling back to native PaywallHostActivity — surface=%s", surface)
            // Reached with no instance, a refusing gate or a plain Activity; the native paywall
            // still opens in each of these cases.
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
            // Returns true once the dialog is shown or its prefetch has started. Returns false
            // when offline, another popup is up or fragments cannot be committed.
            if (ensureNetworkForIapUi(activity)) {
                if (!isAnyPopupShowing(activity.supportFragmentManager) &&
                    FragmentTransactionUtils.isSafeToCommitFragments(activity)
                ) {
                    // The listener is registered only when a callback exists. It decodes the
                    // bundle for onResult and calls onDismissed for any result on the remove_ads
                    // key.
                    if (onDismissed != null || onResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            bundle.toIapPopupUiEvent()?.let { onResult?.invoke(it) }
                            onDismissed?.invoke()
                        }
                    }
                    val planId = RemoveAdsConfigResolver.resolvePlanId(configKey)
                    // With a plan, the method returns true before the dialog exists; the dialog is
                    // shown after prefetchPlans returns.
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(configKey)
                        // Resolve the plan prices before the popup is shown.
                        activity.lifecycleScope.launch {
                            ProductInfoRegistry.prefetchPlans(planId, comparePlanId)
                            RemoveAdsDialog.newInstanceFromBannerConfig(configKey)
                                .show(activity.supportFragmentManager, "remove_ads_banner_experience")
                        }
                        return true
                    }
                    RemoveAdsDialog.newInstanceFromBannerConfig(configKey)
                        .show(activity.supportFragmentManager, "remove_ads_banner_experience")
                    return true
                }
            }
            return false
        }

        @JvmOverloads
        fun showRemoveAdsFromFloatingTimer(
            activity: AppCompatActivity,
            configKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((Any) -> Unit)? = null
        ): Boolean {
            // Same flow as showRemoveAdsFromBannerConfig with the same banner-config dialog, but
            // shown under the remove_ads_floating_timer tag, which popupKeys also lists.
            if (ensureNetworkForIapUi(activity)) {
                if (!isAnyPopupShowing(activity.supportFragmentManager) &&
                    FragmentTransactionUtils.isSafeToCommitFragments(activity)
                ) {
                    if (onDismissed != null || onResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            bundle.toIapPopupUiEvent()?.let { onResult?.invoke(it) }
                            onDismissed?.invoke()
                        }
                    }
                    val planId = RemoveAdsConfigResolver.resolvePlanId(configKey)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(configKey)
                        // Resolve the plan prices before the popup is shown.
                        activity.lifecycleScope.launch {
                            ProductInfoRegistry.prefetchPlans(planId, comparePlanId)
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
        fun trackAdDismissedAndShowRemoveAds(context: Context, onOutcome: ((Eligibility) -> Unit)?) {
            // Without an instance the callback receives SdkNotInitialized and nothing is counted.
            val sdk = instanceOrNull
            if (sdk == null) {
                onOutcome?.invoke(SdkNotInitialized)
                return
            }
            // The count is incremented before the gate decides, so the dismissal being reported is
            // included.
            val dismissCount = sdk.adSessionTracker.incrementDismissCount()
            val displayCount = sdk.getConfig()?.removeAdsPopup?.displayCount
            // The gate compares the configured displayCount, which is null when the config lacks
            // it, with this count.
            val outcome = AdDismissGate.adDismissGateOutcome(displayCount, dismissCount)
            if (outcome is PendingRemoveAdsQueued) {
                // The count reset and the pending flag happen only on PendingRemoveAdsQueued,
                // which starts the next counting cycle. The popup itself is shown later by
                // checkAndShowPendingRemoveAdsPopup.
                sdk.adSessionTracker.resetCount()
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
            // setFragmentResultListener keeps one listener per request key, so this replaces
            // listeners that the show methods registered on the same keys, and vice versa. The
            // fragment must have a view: viewLifecycleOwner throws otherwise, and the listeners go
            // away with that view.
            IapPopupBundles.ALL_REQUEST_KEYS.forEach { key ->
                fragment.requireActivity().supportFragmentManager.setFragmentResultListener(
                    key, fragment.viewLifecycleOwner
                ) { _, bundle -> bundle.toIapPopupUiEvent()?.let { listener(it) } }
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
            Timber.d("showDiscountFullScreen(embedded)[%s]: enforceDisplayGate=%s", surface, enforceDisplayGate)

            if (!ensureNetworkForIapUi(activity)) {
                Timber.d("showDiscountFullScreen(embedded)[%s]: BLOCKED — no network", surface)
                return false
            }
            val fm = activity.supportFragmentManager
            if (isAnyPopupShowing(fm)) {
                Timber.d("showDiscountFullScreen(embedded)[%s]: BLOCKED — another popup showing", surface)
                return false
            }
            // The same gate object records the show below and the close in the onDismissed
            // handler.
            val discountGate = DiscountGate(activity)
            // With enforceDisplayGate false the eligibility check is skipped, but the show is
            // still recorded on the gate.
            if (enforceDisplayGate && !discountGate.shouldShowDiscountScreen(surface)) {
                Timber.d("showDiscountFullScreen(embedded)[%s]: BLOCKED — display gate not eligible", surface)
                return false
            }
            if (fm.findFragmentById(containerId) is DiscountFragment) {
                Timber.d("showDiscountFullScreen(embedded)[%s]: BLOCKED — already showing in container", surface)
                return false
            }
            discountGate.recordDiscountScreenShown(surface)
            val fragment = DiscountFragment.newInstance(surface)
            fragment.onDismissed = {
                discountGate.recordDiscountScreenClosed(surface)
                Timber.d("showDiscountFullScreen(embedded)[%s]: DISMISSED", surface)
                onDismissed?.invoke()
            }
            fragment.onPurchased = {
                Timber.d("showDiscountFullScreen(embedded)[%s]: PURCHASE SUCCESS", surface)
                onPurchased?.invoke()
            }
            // Committed under DiscountFragment.FRAGMENT_TAG. The container check above uses
            // findFragmentById, so duplicates in the container are caught by id, not by this tag.
            FragmentTransactionUtils.commitStateSafe(fm) {
                replace(containerId, fragment, DiscountFragment.FRAGMENT_TAG)
            }
            Timber.d("showDiscountFullScreen(embedded)[%s]: SHOWN", surface)
            return true
        }


        @Volatile
        var consumableCatalogListener2: ((PaywallResult2) -> Unit)? = null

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
                    // With an instance, the RevenueCat gateway decides and its return value is
                    // this method's result. Its result callback is empty, so onResult and
                    // onDismiss are reached only through the native banner in the fallback.
                    val instanceOrNull = getInstanceOrNull()
                    if (instanceOrNull != null) {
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
                    // With no instance, the native banner is shown directly.
                    return showNativeFullScreenBanner(
                        supportFragmentManager, configKey, activity, onResult, onEvent, onDismiss
                    )
                }
            }
            return false
        }

        /**
         * The SDK's own full-screen discount banner for [configKey]: a purchase reports
         * [PaywallResult2.Purchased] to [onResult], closing reports [Dismissed2] to [onDismiss].
         */
        private fun showNativeFullScreenBanner(
            fragmentManager: FragmentManager,
            configKey: String,
            activity: AppCompatActivity,
            onResult: ((PaywallResult2) -> Unit)?,
            onEvent: ((String, Bundle) -> Unit)?,
            onDismiss: ((PaywallResult2) -> Unit)?
        ): Boolean {
            // The check comes first, so no dialog is built when fragments cannot be committed;
            // false tells the caller nothing was shown.
            if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) return false
            val dialog = DiscountFullscreenBannerDialog.newInstance(configKey)
            dialog.onPurchased = { _, productId -> onResult?.invoke(PaywallResult2.Purchased(productId)) }
            dialog.onDismissed = { onDismiss?.invoke(Dismissed2) }
            dialog.show(fragmentManager, DiscountFullscreenBannerDialog.TAG)
            return true
        }

        fun showFloatingView(activity: Activity, configKey: String, surface: PaywallSurface, iconResOverride: Int) {
            Timber.tag("FloatingTimerFlow")
            Timber.d("showFloatingView: enter configKey='%s' surface=%s iconResOverride=%d", configKey, surface, iconResOverride)
            // Without an instance nothing is attached.
            if (instanceOrNull == null) {
                Timber.tag("FloatingTimerFlow")
                Timber.i("showFloatingView: instance == null \u2014 SDK not initialised, aborting")
                return
            }
            // A premium user gets any existing timer removed instead of a new one.
            if (isPremiumUser(activity)) {
                Timber.tag("FloatingTimerFlow")
                Timber.d("showFloatingView: user is premium \u2014 dismissing instead of showing")
                dismissFloatingView(activity, configKey)
                return
            }
            val group: ViewGroup? = activity.findViewById(android.R.id.content)
            if (group == null) {
                Timber.tag("FloatingTimerFlow")
                Timber.i("showFloatingView: android.R.id.content not found \u2014 aborting")
                return
            }
            // The fixed tag prevents duplicates: this method never attaches a second timer to the
            // same content root, and dismissFloatingView finds the timer by the same tag.
            if (group.findViewWithTag<View>("iap_sdk_floating_timer_view") != null) {
                Timber.tag("FloatingTimerFlow")
                Timber.d("showFloatingView: a FloatingTimerView is already attached \u2014 skipping (dedupe)")
                return
            }
            val floatingView = FloatingTimerView(activity)
            // Must stay equal to the tag that dismissFloatingView and the duplicate check above
            // search for.
            floatingView.tag = "iap_sdk_floating_timer_view"
            floatingView.iconResOverride = iconResOverride
            group.addView(
                floatingView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            Timber.tag("FloatingTimerFlow")
            Timber.d("showFloatingView: view attached to content root \u2014 calling startObserving")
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
            // Offline returns false before any fallback. tryDelegateRevenueCatToHost is consulted
            // next.
            if (!ensureNetworkForIapUi(activity)) {
                return false
            }
            if (tryDelegateRevenueCatToHost(configKey)) {
                return true
            }
            val instanceOrNull = getInstanceOrNull()
            // Without an instance, the main-paywall-or-purchase flow runs with source as its plan
            // ID, and false is returned even though that flow may open a screen. Only values that
            // are PaywallResult2 reach onResult, and the second lambda is passed as onRoute, so
            // onDismiss sees only route values of that type.
            if (instanceOrNull == null) {
                showMainPaywallOrDirectPurchase(activity, source, { r -> (r as? PaywallResult2)?.let { onResult?.invoke(it) } }, { r -> (r as? PaywallResult2)?.let { onDismiss?.invoke(it) } })
                return false
            }
            // With an instance, the gateway's return value is the result. Its own result callback
            // is empty, and the same main-paywall-or-purchase flow runs when RevenueCat cannot
            // show.
            return instanceOrNull.rcGateway.showPaywall(
                activity,
                configKey,
                RcOrigin.STANDALONE,
                { },
                { showMainPaywallOrDirectPurchase(activity, source, { r -> (r as? PaywallResult2)?.let { onResult?.invoke(it) } }, { r -> (r as? PaywallResult2)?.let { onDismiss?.invoke(it) } }) }
            )
        }

        fun checkAndShowPendingRemoveAdsPopup(
            activity: AppCompatActivity,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)?
        ) {
            val applicationContext = activity.applicationContext
            val popupPrefs = PopupPrefs
            // Nothing happens, and no callback runs, when no popup is pending, the activity is
            // offline or another popup is up; the pending flag stays set in those cases.
            if (popupPrefs.hasPendingRemoveAdsPopup(applicationContext) && ensureNetworkForIapUi(activity)) {
                val supportFragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(supportFragmentManager)) {
                    // The flag is cleared before showRemoveAdsPopup runs its own checks, so a
                    // popup refused there is not retried on a later call.
                    popupPrefs.setPendingRemoveAdsPopup(applicationContext, false)
                    if (onDismiss != null || onResult != null) {
                        // The listener uses the literal remove_ads request key. It hands onResult
                        // the raw bundle, then calls onDismiss.
                        activity.supportFragmentManager
                            .setFragmentResultListener("com.calnotec.iap.sdk.popup.remove_ads", activity) { _, result ->
                                onResult?.invoke(result)
                                onDismiss?.invoke()
                            }
                    }
                    // Passing null for onDismissed leaves the result listener above as the only
                    // callback route.
                    showRemoveAdsPopup(activity, null)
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
                Timber.d("checkAndShowPendingDiscountPopup: no pending surface \u2192 skip")
                onNotShown?.invoke()
                return
            }
            Timber.d("checkAndShowPendingDiscountPopup[%s]: pending surface found", pendingDiscountPopupSurface)
            if (ensureNetworkForIapUi(activity)) {
                val supportFragmentManager = activity.supportFragmentManager
                // Another popup showing keeps the pending surface, and the method returns without
                // onNotShown.
                if (isAnyPopupShowing(supportFragmentManager)) {
                    Timber.d(
                        "checkAndShowPendingDiscountPopup[%s]: another popup showing \u2192 skip (pending kept)",
                        pendingDiscountPopupSurface
                    )
                    return
                }
                // PopupConfigResolver here is app.paywall.PlanResolver under an import alias. It
                // resolves the product and compare-plan IDs from the current config.
                val productId = PopupConfigResolver.resolvePopupProductId(
                    "discount", pendingDiscountPopupSurface, instanceOrNull?.getConfig()
                )
                val comparePlanId = PopupConfigResolver.resolveDiscountComparePlanId(
                    pendingDiscountPopupSurface, instanceOrNull?.getConfig()
                )
                // The discount check runs inside the activity's lifecycleScope. Without a discount
                // onNotShown runs; otherwise showDiscountPopup repeats its own checks, and its
                // boolean result is not used.
                activity.lifecycleScope.launch {
                    if (!ProductInfoRegistry.hasDiscountFor(productId, comparePlanId)) {
                        onNotShown?.invoke()
                        return@launch
                    }
                    showDiscountPopup(activity, pendingDiscountPopupSurface, onDismiss, onResult)
                }
                return
            }
            Timber.d(
                "checkAndShowPendingDiscountPopup[%s]: no network \u2192 skip (pending kept)",
                pendingDiscountPopupSurface
            )
            // Offline keeps the pending surface and calls onNotShown, unlike the fragment
            // overload, which returns without it.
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
                Timber.d("showDiscountPopup[%s]: no network \u2192 skip", surface)
                return false
            }
            val supportFragmentManager = activity.supportFragmentManager
            if (isAnyPopupShowing(supportFragmentManager)) {
                Timber.d("showDiscountPopup[%s]: another popup showing \u2192 skip", surface)
                return false
            }
            // surface may be null; the resolvers receive it as is.
            val productId = PopupConfigResolver.resolvePopupProductId("discount", surface, instanceOrNull?.getConfig())
            val comparePlanId = PopupConfigResolver.resolveDiscountComparePlanId(surface, instanceOrNull?.getConfig())
            val hasDiscountFor = ProductInfoRegistry.hasDiscountFor(productId, comparePlanId)
            Timber.d(
                "showDiscountPopup[%s]: billing.hasDiscount(%s, compareId=%s)=%s",
                surface, productId, comparePlanId ?: "none", hasDiscountFor
            )
            // Without a billing discount for the resolved product and compare plan, nothing is
            // shown and false is returned.
            if (!hasDiscountFor) {
                Timber.d("STANDALONE_POPUP_BLOCKED (no billing discount)")
                return false
            }
            if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) {
                Timber.d("showDiscountPopup[%s]: state saved / host unsafe \u2192 skip", surface)
                return false
            }
            // Uses the literal discount request key. onResult gets the raw bundle, then onDismiss
            // runs.
            if (onDismiss != null || onResult != null) {
                activity.supportFragmentManager
                    .setFragmentResultListener("com.calnotec.iap.sdk.popup.discount", activity) { _, result ->
                        onResult?.invoke(result)
                        onDismiss?.invoke()
                    }
            }
            Timber.d("STANDALONE_POPUP_SHOWN")
            // DiscountPopupDialog is the import alias of PopupDialogFragment2, the same class
            // showNativeRemoveAdsPopup uses for remove_ads.
            DiscountPopupDialog.newInstance("discount", surface)
                .show(activity.supportFragmentManager, "discount_popup")
            return true
        }

        fun checkAndShowPendingRemoveAdsPopup(
            fragment: Fragment,
            onDismiss: (() -> Unit)?,
            onResult: ((Bundle) -> Unit)?
        ) {
            // A host that is not an AppCompatActivity makes this a no-op. requireActivity() throws
            // when the fragment is not attached.
            val hostActivity = fragment.requireActivity() as? AppCompatActivity
            if (hostActivity != null) {
                val applicationContext = hostActivity.applicationContext
                val popupPrefs = PopupPrefs
                if (popupPrefs.hasPendingRemoveAdsPopup(applicationContext) && ensureNetworkForIapUi(hostActivity)) {
                    val supportFragmentManager = hostActivity.supportFragmentManager
                    if (!isAnyPopupShowing(supportFragmentManager)) {
                        popupPrefs.setPendingRemoveAdsPopup(applicationContext, false)
                        if (onDismiss != null || onResult != null) {
                            // Scoped to the fragment's view lifecycle rather than the activity, so
                            // the callbacks go away with the fragment's view.
                            hostActivity.supportFragmentManager
                                .setFragmentResultListener(
                                    "com.calnotec.iap.sdk.popup.remove_ads",
                                    fragment.viewLifecycleOwner
                                ) { _, result ->
                                    onResult?.invoke(result)
                                    onDismiss?.invoke()
                                }
                        }
                        showRemoveAdsPopup(hostActivity, null)
                    }
                }
            }
        }

        fun trackAdDismissedAndShowRemoveAds(
            activity: AppCompatActivity,
            onContinue: () -> Unit,
            onResult: ((Bundle) -> Unit)?
        ) {
            // A queued outcome leads to the pending check, with onContinue as its dismiss
            // callback. Any other outcome, including SdkNotInitialized, continues at once. If the
            // pending check does not show the popup, this method does not call onContinue.
            trackAdDismissedAndShowRemoveAds(activity) { outcome ->
                if (outcome is PendingRemoveAdsQueued) {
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
                Timber.d("checkAndShowPendingDiscountPopup: no pending surface \u2192 skip")
                onNotShown?.invoke()
                return
            }
            Timber.d("checkAndShowPendingDiscountPopup[%s]: pending surface found", pendingDiscountPopupSurface)
            val hostActivity = fragment.activity as? AppCompatActivity
            // A detached fragment or a host that is not an AppCompatActivity keeps the pending
            // surface and returns without onNotShown. fragment.activity returns null here rather
            // than throwing as requireActivity would.
            if (hostActivity == null) {
                Timber.d(
                    "checkAndShowPendingDiscountPopup[%s]: no host activity \u2192 skip (pending kept)",
                    pendingDiscountPopupSurface
                )
                return
            }
            // Offline also returns without onNotShown in this overload.
            if (!ensureNetworkForIapUi(hostActivity)) {
                Timber.d(
                    "checkAndShowPendingDiscountPopup[%s]: no network \u2192 skip (pending kept)",
                    pendingDiscountPopupSurface
                )
                return
            }
            val supportFragmentManager = hostActivity.supportFragmentManager
            if (isAnyPopupShowing(supportFragmentManager)) {
                Timber.d(
                    "checkAndShowPendingDiscountPopup[%s]: another popup showing \u2192 skip (pending kept)",
                    pendingDiscountPopupSurface
                )
                return
            }
            val productId = PopupConfigResolver.resolvePopupProductId(
                "discount", pendingDiscountPopupSurface, instanceOrNull?.getConfig()
            )
            val comparePlanId = PopupConfigResolver.resolveDiscountComparePlanId(
                pendingDiscountPopupSurface, instanceOrNull?.getConfig()
            )
            // The coroutine runs in the view lifecycle scope, so it is tied to the fragment's
            // view; viewLifecycleOwner throws if no view exists.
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
                        Timber.d(
                            "showDiscountPopup[configKey=%s]: state saved / host unsafe \u2192 skip",
                            configKey
                        )
                        return false
                    }
                    // The request key is derived from popupType. onPaywallResult alone also
                    // registers the listener, though only onResult and onDismiss are called from
                    // it.
                    if (onDismiss != null || onResult != null || onPaywallResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType(popupType)
                        activity.supportFragmentManager
                            .setFragmentResultListener(requestKey, activity) { _, result ->
                                onResult?.invoke(result)
                                onDismiss?.invoke()
                            }
                    }
                    // remove_ads popups use a banner source built from configKey with fixed
                    // remaining values and are shown under discount_remove_ads_popup. Every other
                    // type goes to the banner dialog.
                    if (popupType == "remove_ads") {
                        val bannerSource = RemoveAdsBannerSource(configKey, 1, "open_remove_ads", "remove_ads_banner")
                        val planId = RemoveAdsConfigResolver.resolvePlanId(configKey)
                        if (planId != null && !planId.isBlank()) {
                            val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(configKey)
                            // After the discount check, the popup shows if a discount exists;
                            // otherwise the RevenueCat paywall for configKey is tried with
                            // onPaywallResult. True was already returned, so the caller cannot
                            // tell which happened.
                            activity.lifecycleScope.launch {
                                if (ProductInfoRegistry.hasDiscountFor(planId, comparePlanId)) {
                                    DiscountPopupDialog.newInstance(popupType, bannerSource = bannerSource)
                                        .show(activity.supportFragmentManager, "discount_remove_ads_popup")
                                } else {
                                    showRevenueCatPaywall(activity, configKey, null, onPaywallResult, null)
                                }
                            }
                            return true
                        }
                        DiscountPopupDialog.newInstance(popupType, bannerSource = bannerSource)
                            .show(activity.supportFragmentManager, "discount_remove_ads_popup")
                        return true
                    }
                    // PlanResolver here is app.analytics.PopupConfigResolver under an import
                    // alias, not app.paywall.PlanResolver.
                    val planId = PlanResolver.resolvePlanId(configKey)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = PlanResolver.resolveComparePlanId(configKey)
                        activity.lifecycleScope.launch {
                            if (ProductInfoRegistry.hasDiscountFor(planId, comparePlanId)) {
                                // BannerPopupDialog is the import alias of
                                // ads.DiscountPopupDialog.
                                BannerPopupDialog.newInstanceFromBanner(configKey)
                                    .show(activity.supportFragmentManager, "discount_popup_banner")
                            } else {
                                showRevenueCatPaywall(activity, configKey, null, onPaywallResult, null)
                            }
                        }
                        return true
                    }
                    // With no plan ID, the banner dialog shows without a discount check.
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
            postDismissDiscountPolicy: PostDismissDiscountPolicy = PostDismissDiscountPolicy.AUTO,
            onResult: (PaywallResult2) -> Unit
        ) {
            // Offline reports NotShown(Offline) at once.
            if (!ensureNetworkForIapUi(activity)) {
                onResult(PaywallResult2.NotShown(NotShownReason.Offline))
                return
            }
            val rcKey = surface.toRcKey()
            val instanceOrNull = getInstanceOrNull()
            val shouldShowPaywall = PaywallGate.shouldShowPaywall(activity, surface)
            // The gate only chooses between RevenueCat and the native launcher. With an instance
            // and an open gate, onResult is registered on PaywallResultBus and RevenueCat is
            // tried, with PaywallLauncher as fallback. A closed gate or a missing instance
            // launches the native paywall directly.
            if (instanceOrNull != null && shouldShowPaywall) {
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
            // getOrAttach can return null for this activity; the caller then gets
            // NotShown(ActivityUnavailable).
            if (paywallLauncher == null) {
                onResult(PaywallResult2.NotShown(NotShownReason.ActivityUnavailable))
                return
            }
            paywallLauncher.launch(PaywallLaunchInput(surface, postDismissDiscountPolicy), onResult)
        }
    }

    /**
     * Collects settings through chained setters and turns them into the single SDK instance in
     * build(). Only the bundled config resource and the base theme are required; every other field
     * has a default here.
     */
    class Builder(private val application: Application) {
        private var baseTheme: IapTheme? = null
        /**
         * 0 means not set. build() rejects it, because Android resource IDs are never 0.
         */
        private var bundledRawResId: Int = 0
        /**
         * When true, the bundled config overwrites the saved config prefs and becomes the
         * repository override, and remote results are not persisted.
         */
        private var forceBundledConfig: Boolean = false
        /**
         * Stays a no-op tracker unless setAnalyticsTracker is called.
         */
        private var analyticsTracker: EventTracker = NoOpEventTracker
        private var baseAssets: IapLocalAssets = IapLocalAssets()
        private var paywallConfig: IapPaywallConfig? = null
        private var rewardedVsGoProFeatures: List<PaywallFeature> = emptyList()
        private var nativeAdProvider: AdLoader? = null
        private var consumableProductIds: Set<String> = emptySet()
        private var belsaRenListener: BillingListener? = null
        /**
         * NONE keeps build() from planting a Timber DebugTree. Any other level plants one if none
         * is planted yet.
         */
        private var sdkLogLevel: PlanType2 = PlanType2.NONE
        private var configPreflightEnabled: Boolean = false
        /**
         * Defaults to ALL. build() copies this set and the enabled flag into ScopedToggle, which
         * runConfigPreflightCheck reads.
         */
        private var preflightScope: Set<PreflightScope> = setOf(PreflightScope.ALL)

        // Paywall configuration
        private var privacyPolicyUrl: String = ""
        private var termsOfServiceUrl: String = ""
        private var debugEnabled: Boolean = false

        // Config override applied when the bundled config is forced
        private var configOverride: ConfigModel? = null
        private var rawConfigOverride: String? = null

        // Remote Config key names, overridable via setRemoteConfigKeys().
        private var remoteConfigDebugKey: String = "in_app_purchase_debug"
        private var remoteConfigReleaseKey: String = "in_app_purchase_release"

        // RevenueCat settings
        private var revenueCatApiKey: String? = null
        /**
         * These entitlement IDs are passed to RevenueCatBridge.build. setRevenueCatEntitlementIds
         * changes them.
         */
        private var revenueCatPremiumId: String = "premium"
        private var revenueCatRemoveAdsId: String = "remove_ads"

        /**
         * Duplicates collapse in the set. build() copies it into the companion's
         * consumableProductIds.
         */
        fun setConsumableProductIds(vararg ids: String): Builder {
            consumableProductIds = ids.toSet()
            return this
        }

        /** Sets the analytics tracker used by the SDK. */
        fun setAnalyticsTracker(tracker: EventTracker): Builder {
            analyticsTracker = tracker
            return this
        }

        /** Declares bundled config resource. This is mandatory for SDK init. */
        fun setBundledIapConfig(
            @RawRes rawResId: Int,
            forceBundledConfig: Boolean = false
        ): Builder {
            bundledRawResId = rawResId
            this.forceBundledConfig = forceBundledConfig
            return this
        }

        /** Sets the base theme. This is mandatory for SDK init. */
        fun setBaseTheme(theme: IapTheme): Builder {
            baseTheme = theme
            return this
        }

        fun setLegalLinks(privacyPolicy: String, termsOfServiceUrl: String): Builder {
            this.privacyPolicyUrl = privacyPolicy
            this.termsOfServiceUrl = termsOfServiceUrl
            return this
        }

        /**
         * Stored here and registered through the companion's setBelsaRenListener during build(),
         * before billing is started.
         */
        fun setBelsaRenListener(listener: BillingListener): Builder {
            this.belsaRenListener = listener
            return this
        }

        fun setBaseAssets(assets: IapLocalAssets): Builder {
            baseAssets = assets
            return this
        }

        // Clears the slider hero images and Lottie animations
        private fun resetSliderHeroAssets(): IapLocalAssets {
            return baseAssets.copy(
                sliderHeroImageResIds = emptyList(),
                sliderHeroLottieResIds = emptyList()
            )
        }

        /** Sets default option images for slider hero carousel. */
        fun setSliderHeroImages(vararg imageResIds: Int): Builder {
            // For example, setSliderHeroLottie(a) followed by setSliderHeroImages(b, c) leaves
            // images [b, c], no Lottie, and the scale type unchanged.
            baseAssets = resetSliderHeroAssets().copy(sliderHeroImageResIds = imageResIds.toList())
            return this
        }

        /** Sets default option labels for slider hero carousel. */
        fun setSliderHeroLabels(vararg labels: String): Builder {
            // Labels are not touched by resetSliderHeroAssets, so they survive switching between
            // images and Lottie.
            baseAssets = baseAssets.copy(sliderHeroLabelTexts = labels.toList())
            return this
        }

        /**
         * Optional: provide rewarded-ad and Pro-only comparison features.
         */
        fun setRewardedVsGoProFeatures(vararg features: PaywallFeature): Builder {
            rewardedVsGoProFeatures = features.toList()
            return this
        }

        /** Optional: provide rewarded vs goPro hero image. */
        fun setRewardedVsGoProHeroImage(@DrawableRes imageRes: Int): Builder {
            baseAssets = baseAssets.copy(fallbackRewardedVsGoProHeroImageRes = imageRes)
            return this
        }

        /** Optional: provide the thumbnail for the video hero. */
        fun setVideoHeroThumbnail(@DrawableRes thumbnailRes: Int): Builder {
            baseAssets = baseAssets.copy(videoHeroThumbnailRes = thumbnailRes)
            return this
        }

        fun setSliderHeroImages(
            scaleType: ImageScaleType,
            vararg imageResIds: Int
        ): Builder {
            // Same as the vararg overload, but also sets the image scale type.
            baseAssets = resetSliderHeroAssets().copy(
                sliderHeroImageResIds = imageResIds.toList(),
                sliderHeroImageScaleType = scaleType
            )
            return this
        }

        /**
         * Sets Lottie animations for the slider hero carousel.
         * Clears any slider hero images.
         */
        fun setSliderHeroLottie(@RawRes vararg lottieResIds: Int): Builder {
            baseAssets = resetSliderHeroAssets().copy(sliderHeroLottieResIds = lottieResIds.toList())
            return this
        }

        fun setNativeAdProvider(provider: AdLoader): Builder {
            nativeAdProvider = provider
            return this
        }

        fun setSdkLogLevel(level: PlanType2): Builder {
            sdkLogLevel = level
            return this
        }

        fun setConfigPreflightEnabled(
            enabled: Boolean,
            scope: Set<PreflightScope> = setOf(PreflightScope.ALL)
        ): Builder {
            configPreflightEnabled = enabled
            preflightScope = scope
            return this
        }

        /**
         * Provides the full paywall configuration (features, plans, legal strings).
         *
         * When omitted, [defaults][DefaultSdkConfig] are applied automatically.
         */
        fun setPaywallConfig(config: IapPaywallConfig): Builder {
            paywallConfig = config
            return this
        }

        /**
         * Overrides Remote Config key names.
         *
         * Defaults: debug = "in_app_purchase_debug", release = "in_app_purchase_release"
         *
         * @param debugKey   Remote Config key for debug.
         * @param releaseKey Remote Config key for release.
         */
        fun setRemoteConfigKeys(
            debugKey: String = "in_app_purchase_debug",
            releaseKey: String = "in_app_purchase_release"
        ): Builder {
            // Blank values are accepted here and rejected in build().
            remoteConfigDebugKey = debugKey
            remoteConfigReleaseKey = releaseKey
            return this
        }

        /** Enables debug mode; passed on to the config fetch. */
        fun debug(enabled: Boolean): Builder {
            // Passed to the fetch as useDebugKey, which chooses between the debug and release
            // Remote Config keys.
            debugEnabled = enabled
            return this
        }


        /** Sets the RevenueCat API key. */
        fun setRevenueCatApiKey(apiKey: String): Builder {
            revenueCatApiKey = apiKey
            return this
        }

        fun setRevenueCatEntitlementIds(premiumId: String, removeAdsId: String = "remove_ads"): Builder {
            revenueCatPremiumId = premiumId
            revenueCatRemoveAdsId = removeAdsId
            return this
        }

        /**
         * Steps run in a fixed order. Validation comes first, so a rejected builder changes
         * nothing. Then come logging, stored ownership data, the Koin container, the preflight
         * toggle and the billing listener. Then the bundled config is read, parsed and synced to
         * prefs, and the fetch is started. Only then is the instance created, published and wired
         * to billing and RevenueCat.
         */
        fun build(): BelsaRen {
            // A builder without setBundledIapConfig keeps bundledRawResId at 0 and fails here with
            // IllegalArgumentException; a missing theme fails next through requireNotNull.
            require(bundledRawResId != 0) {
                "BelsaRen: setBundledIapConfig(@RawRes) is required."
            }
            val theme = requireNotNull(baseTheme) {
                "BelsaRen: setBaseTheme(IapTheme) is required."
            }
            require(!remoteConfigDebugKey.isBlank()) {
                "BelsaRen: setRemoteConfigKeys debugKey must not be blank."
            }
            require(!remoteConfigReleaseKey.isBlank()) {
                "BelsaRen: setRemoteConfigKeys releaseKey must not be blank."
            }

            // Plant a DebugTree unless logging is off or one is already planted.
            val targetLevel: PlanType2 = sdkLogLevel
            // Checking the forest keeps repeated builds, such as in tests, from planting duplicate
            // DebugTrees.
            if (targetLevel != PlanType2.NONE && Timber.forest().none { it is Timber.DebugTree }) {
                Timber.plant(Timber.DebugTree())
            }

            // Ownership data is migrated and the purchase access store synced before the container
            // and billing start.
            OwnershipStore.migrate(application)
            PurchaseAccessStore.syncFrom(application)

            // The container must exist before koin.get<InAppManager>() runs near the end of
            // build().
            KoinBootstrap.init(application, listOf(belsaRenDataModule, belsaRenPresentationModule, subsConfigModule))

            // Push the preflight settings into the global toggle.
            ScopedToggle.enabled = configPreflightEnabled
            ScopedToggle.scope = preflightScope

            // Wire the listener before initBilling().
            belsaRenListener?.let { BelsaRen.setBelsaRenListener(it) }

            // 1. Read the bundled config.
            val bundledRaw: String = application.resources
                .openRawResource(bundledRawResId)
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }

            // 2. Parse the bundled config.
            val bundledConfig: ConfigModel = try {
                // A null parse result is thrown inside the try, so it also goes through the catch.
                // Both it and a JSON error are reported to BillingEvents, then rethrown as
                // IllegalStateException naming the resource ID. The instance is not stored yet at
                // this point, so a failed build leaves instanceOrNull null.
                SdkGson.fromJson(bundledRaw, ConfigModel::class.java)
                    ?: error("Parsed bundled config is null for raw resource $bundledRawResId")
            } catch (e: Exception) {
                BillingEvents.onConfigError("Failed to parse bundled config: ${e.message}")
                throw IllegalStateException(
                    "BelsaRen: Failed to parse bundled config JSON from raw resource $bundledRawResId. " +
                        "Ensure it matches ConfigModel schema.",
                    e
                )
            }
            // Sync the bundled config into the saved config prefs.
            application.primeOrReconcileConfigPrefs(
                bundledModel = bundledConfig,
                bundledRaw = bundledRaw,
                forceOverwrite = forceBundledConfig
                        )
            // When forced, the bundled config becomes the override.
            if (forceBundledConfig) {
                // Forced: the bundled config becomes the repository override and the source is
                // published as Override.
                configOverride = bundledConfig
                rawConfigOverride = bundledRaw
                ConfigSourceStore.publishAndPersist(application, Override)
            } else {
                // Not forced: the overrides stay null, any saved source is cleared, and the source
                // is published as Pending.
                configOverride = null
                rawConfigOverride = null
                application.clearSavedConfigSource()
                ConfigSourceStore.publishAndPersist(application, Pending)
            }

            // 3. Install defaults and start the remote config fetch.
            IapConfigFetcher2.installDefaultsAndFetch(
                application = application,
                bundledModel = bundledConfig,
                bundledRawJson = bundledRaw,
                skipRemotePersist = forceBundledConfig,
                useDebugKey = debugEnabled,
                remoteConfigDebugKey = remoteConfigDebugKey,
                remoteConfigReleaseKey = remoteConfigReleaseKey
            )

            // Without setPaywallConfig, default features and free-vs-paid rows are built from the
            // application.
            val resolvedPaywallConfig = paywallConfig ?: IapPaywallConfig(
                features = defaultSdkPaywallFeatures(),
                freeVsPaidRows = defaultSdkFreeVsPaidRows(application)
            )

            val instance = BelsaRen(
                application = application,
                analyticsTracker = analyticsTracker,
                privacyPolicyUrl = privacyPolicyUrl,
                termsOfServiceUrl = termsOfServiceUrl,
                baseAssets = baseAssets,
                iapTheme = theme,
                paywallConfig = resolvedPaywallConfig,
                rewardedVsGoProFeatures = rewardedVsGoProFeatures,
                nativeAdProvider = nativeAdProvider
            )

            // Published before the overrides, billing and RevenueCat are set up, so instanceOrNull
            // becomes non-null while rcGateway is still the disabled bridge.
            sdkInstance = instance
            BelsaRen.consumableProductIds = consumableProductIds

            // The overrides prepared above reach the repository here; in the non-forced case they
            // are null.
            instance.configRepository.configOverride = configOverride
            instance.configRepository.rawConfigOverride = rawConfigOverride

            // Initialize the billing client eagerly
            KoinBootstrap.koin.get<InAppManager>().initBilling()

            // Configure and start RevenueCat.
            RevenueCatBridge.build(application, revenueCatApiKey, revenueCatPremiumId, revenueCatRemoveAdsId)
            RevenueCatBridge.startGlobalStatusBridge()
            // From here, paywall requests go through RevenueCatBridge. The routing config is fed
            // right after, built from the raw config the repository returns.
            instance.rcGateway = RevenueCatBridge

            // Feed routing config built from the raw config
            RevenueCatBridge.updateRoutingConfig(RoutingConfigBridge.buildJson(instance.configRepository.getRawConfig()))

            return instance
        }
    }
}
