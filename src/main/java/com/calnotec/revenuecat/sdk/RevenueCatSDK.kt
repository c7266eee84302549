/*
 * Exposes paywall triggering, purchasing, entitlement status, coin balances, identity and
 * routing-config health through one singleton object, which is configured once through its nested
 * Builder. Builder.build records settings in volatile fields and starts the dependency container
 * with an identity bridge chosen by whether an API key was given. It then primes the routing store
 * and, when a key exists, configures RevenueCat and queues the startup preflight. Most later calls
 * check ensureBuilt and isRevenueCatEnabled, fetch collaborators from the container and answer
 * through callbacks, reporting NotConfigured, false or empty values while RevenueCat is inactive.
 * Status readers skip ensureBuilt and return defaults while the container is absent, and manager
 * events reach host listeners through a fan-out listener registered during build.
 */
package com.calnotec.revenuecat.sdk

import ads.AdEvent
import ads.AdTracker
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import catalog.OfferingsCatalog
import androidx.core.os.bundleOf
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.calnotec.revenuecat.sdk.api.BannerKind
import com.calnotec.revenuecat.sdk.api.CoinPackInfo
import com.calnotec.revenuecat.sdk.api.CoinPurchaseResult
import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PackageInfo
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.PreflightResult
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.PricingInfo
import com.calnotec.revenuecat.sdk.api.PricingPhaseInfo
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import com.calnotec.revenuecat.sdk.api.Surface
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.interfaces.SyncAttributesAndOfferingsCallback
import com.revenuecat.purchases.paywalls.events.CustomPaywallImpressionParams
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import customercenter.CustomerCenterLauncher
import app.injection.KoinBootstrap as SdkContainer
import app.injection.sdkModule
import frequency.FrequencyLimiter as FrequencyGate
import revenuecat.RevenueCatBridge as IdentityManager
import revenuecat.NoOpRevenueCatBridge as NoopIdentityManager
import revenuecat.RevenueCatBridgeImpl as RevenueCatIdentityManager
import java.util.LinkedHashSet
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import offerings.OfferingLog
import offerings.OfferingLoader as OfferingsHandler
import org.koin.core.module.Module
import app.paywall2.PaywallPresenter2
import paywall.PaywallRouting
import app.paywall2.RevenueCatManager
import app.paywall.config.BannerVariantConfig
import app.paywall.config.EntitlementIds
import app.paywall.config.RoutingConfigStore
import status.AppStatusObserver
import status.CoinWallet
import premium.RevenueCatManager as PremiumManager
import premium.SyncSource as StatusSource
import support.resolveOfferingId
import timber.log.Timber

/**
 * Single public façade of the RevenueCat SDK. Host apps talk to RevenueCat only through this object.
 *
 * Wiring at build() time:
 *   - Gates on API key: key present -> RC active; key absent/blank -> not-configured mode.
 *   - Starts the DI container, then exposes thin delegator methods.
 *   - Status accessors read PremiumManager.
 */
object RevenueCatSDK {

    // Exposure (trackPaywallExposure) dedupe: the same offering + paywall re-fired within
    // this window counts as one impression.
    private const val EXPOSURE_DEDUPE_WINDOW_MS = 500L

    /**
     * Set only at the end of a successful first build(); until then ensureBuilt throws
     * NotInitialized, and afterwards build() returns the object without reading any new Builder
     * settings.
     */
    @Volatile private var built = false
    /**
     * Raw key-present flag; callers go through isRevenueCatEnabled, which also requires
     * RevenueCatManager.initialized, so a key on its own does not switch on the RevenueCat paths.
     */
    @Volatile private var revenueCatEnabled = false
    /**
     * Combined with isRevenueCatEnabled, this decides whether adTracker() hands out a tracker or
     * null.
     */
    @Volatile private var adMonetizationEnabled = false
    /**
     * When false, publishPreflightIfNeeded does nothing and runConfigPreflightCheckInternal
     * answers Disabled.
     */
    @Volatile private var preflightEnabled = false
    /**
     * Copied from the Builder only when the bundled routing resource was read successfully;
     * otherwise it stays false.
     */
    @Volatile private var overrideRemoteConfigForTesting = false
    /**
     * Application context captured in build(); refreshAfterIdentityChange syncs status with it and
     * skips that sync while it is still null.
     */
    @Volatile private var appContext: Context? = null
    /**
     * Text of the bundled routing resource, returned by bundledRoutingJsonFallback; null when no
     * resource was set or reading it failed.
     */
    @Volatile private var bundledRoutingJson: String? = null
    /**
     * Dedupe key of the last accepted exposure, shaped offeringId|paywallId; it and
     * lastExposureAtMs change only inside the synchronized block of trackPaywallExposure.
     */
    @Volatile private var lastExposureKey: String? = null
    @Volatile private var lastExposureAtMs: Long = 0L
    // Last-published health findings; identical reports are not published again.
    @Volatile private var lastHealthFindings: List<String>? = null
    /**
     * Defaults match the Builder's; build() overwrites both with the Builder values, and
     * remoteConfigDebugKey and remoteConfigReleaseKey return them.
     */
    @Volatile private var debugRoutingKey: String = "revenuecat_routing_debug"
    @Volatile private var releaseRoutingKey: String = "revenuecat_routing_release"

    // ───────────────────────── Builder ─────────────────────────

    class Builder(private val application: Application) {
        /**
         * Stored trimmed, with an empty result turned into null, so build() treats a
         * whitespace-only key exactly like no key.
         */
        private var revenueCatApiKey: String? = null
        /**
         * Default EntitlementIds() applies when setRevenueCatEntitlementIds is not called; build()
         * assigns it to the premium manager.
         */
        private var entitlementIds: EntitlementIds = EntitlementIds()
        private var routingJson: String? = null
        /**
         * Raw resource id opened in build(); its text is loaded into the routing store before
         * routingJson.
         */
        private var bundledRoutingRes: Int? = null
        private var overrideRemoteConfigForTesting: Boolean = false
        private var enableAdMonetization: Boolean = false
        private var enablePreflight: Boolean = false
        private var debugKey: String = "revenuecat_routing_debug"
        private var releaseKey: String = "revenuecat_routing_release"
        private var fetchRoutingOnBuild: Boolean = false
        private var fetchRoutingUseDebugKey: Boolean = true
        /**
         * Extra DI modules handed to SdkContainer.start together with sdkModule, so a host can
         * bind replacement implementations.
         */
        private var overrideModules: List<Module> = emptyList()
        private var enableFirebaseAnalytics: Boolean = false

        fun setRevenueCatApiKey(apiKey: String) = apply {
            val trimmed = apiKey.trim()
            this.revenueCatApiKey = trimmed.ifEmpty { null }
        }

        /**
         * Replaces both ids at once; calling it with only the premium id resets removeAds to its
         * default value.
         */
        fun setRevenueCatEntitlementIds(premium: String, removeAds: String = "remove_ads") = apply {
            this.entitlementIds = EntitlementIds(premium, removeAds)
        }

        fun setRoutingJson(routingJson: String?) = apply { this.routingJson = routingJson }

        /**
         * The override flag is recorded here but reaches the SDK-wide field only if build()
         * manages to read the resource.
         */
        fun setBundledRoutingConfig(resId: Int, overrideRemoteConfigForTesting: Boolean = false) = apply {
            this.bundledRoutingRes = resId; this.overrideRemoteConfigForTesting = overrideRemoteConfigForTesting
        }

        fun setAdMonetizationEnabled(enableAdMonetization: Boolean) = apply { this.enableAdMonetization = enableAdMonetization }

        fun setConfigPreflightEnabled(enablePreflight: Boolean) = apply { this.enablePreflight = enablePreflight }

        fun setRemoteConfigKeys(debug: String, release: String) = apply {
            this.debugKey = debug; this.releaseKey = release
        }

        fun setFetchRoutingOnBuild(fetchRoutingOnBuild: Boolean, fetchRoutingUseDebugKey: Boolean = true) = apply {
            this.fetchRoutingOnBuild = fetchRoutingOnBuild; this.fetchRoutingUseDebugKey = fetchRoutingUseDebugKey
        }

        fun overrideModules(modules: List<Module>) = apply { this.overrideModules = modules }

        /**
         * Opt in to mirroring `onPaywallEvent` into Firebase Analytics. Requires Firebase in the
         * host app (a `google-services.json`); without a Firebase project the events are not sent
         * and a warning is logged instead.
         */
        fun setFirebaseAnalyticsEnabled(enableFirebaseAnalytics: Boolean = true) = apply { this.enableFirebaseAnalytics = enableFirebaseAnalytics }

        /**
         * The whole first-build path runs under the RevenueCatSDK monitor, so concurrent build()
         * calls set up once; trackPaywallExposure locks the same monitor.
         */
        fun build(): RevenueCatSDK {
            synchronized(RevenueCatSDK) {
                if (!built) {
                    val apiKey = revenueCatApiKey
                    // Example: setRevenueCatApiKey("  ") stored null, so this is false and build()
                    // takes the no-op identity bridge and skips configuring RevenueCat.
                    revenueCatEnabled = !apiKey.isNullOrBlank()
                    adMonetizationEnabled = enableAdMonetization
                    preflightEnabled = enablePreflight
                    debugRoutingKey = debugKey
                    releaseRoutingKey = releaseKey
                    appContext = application.applicationContext

                    // The lambda defers reaching Purchases.sharedInstance until the bridge invokes
                    // it, and at that point check throws IllegalStateException if
                    // RevenueCatManager was not configured.
                    val identity: IdentityManager = if (revenueCatEnabled) {
                        RevenueCatIdentityManager {
                            check(RevenueCatManager.initialized) { "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first." }
                            Purchases.sharedInstance
                        }
                    } else {
                        NoopIdentityManager()
                    }
                    // DI: register all modules; overrideModules lets callers bind replacement implementations.
                    SdkContainer.start(application, sdkModule(identity), overrideModules)

                    // These container lookups depend on SdkContainer.start having run on the line
                    // above.
                    val offeringsHandler = SdkContainer.get<OfferingsHandler>()
                    // Entitlement ids are assigned before RevenueCatManager.configure runs further
                    // down.
                    val manager = SdkContainer.get<PremiumManager>()
                    manager.entitlementIds = entitlementIds
                    // Forwards manager callbacks to listeners added through addListener; it is
                    // registered whether or not RevenueCat is enabled.
                    manager.addListener(listenerFanout)

                    // Firebase Analytics mirror: checks that a Firebase project exists before
                    // calling logEvent and logs the outcome either way.
                    if (enableFirebaseAnalytics) {
                        manager.addListener(object : RevenueCatSdkListener {
                            override fun onPaywallEvent(eventName: String, params: Map<String, Any?>) {
                                // getApps lists the initialized Firebase apps; an empty list means
                                // no Firebase project, so the event is only logged and not sent.
                                if (FirebaseApp.getApps(application).isEmpty()) {
                                    Timber.tag("RcPaywallAnalytics").w(
                                        "firebaseAvailable=false event=%s params=%s — no Firebase project configured " +
                                            "(google-services.json missing); event NOT sent",
                                        eventName, params,
                                    )
                                    return
                                }
                                val result = runCatching {
                                    // Each params entry becomes a Bundle pair through bundleOf;
                                    // runCatching keeps a logEvent failure, including a value type
                                    // bundleOf rejects, from escaping into the manager's callback.
                                    FirebaseAnalytics.getInstance(application).logEvent(eventName, bundleOf(*params.toList().toTypedArray()))
                                }
                                if (result.isSuccess) {
                                    Timber.tag("RcPaywallAnalytics").d("firebaseAvailable=true event=%s params=%s — sent", eventName, params)
                                }
                                result.exceptionOrNull()?.let { Timber.tag("RcPaywallAnalytics").w(it, "firebaseAvailable=true event=%s — logEvent failed", eventName) }
                            }
                        })
                    }

                    val routing = SdkContainer.get<RoutingConfigStore>()
                    // If the resource cannot be opened or read, runCatching yields null and
                    // nothing inside runs: no JSON load, no fallback text and no override flag.
                    bundledRoutingRes?.let { res ->
                        runCatching { application.resources.openRawResource(res).bufferedReader().use { it.readText() } }.getOrNull()?.let { json ->
                            routing.loadJson(json)
                            bundledRoutingJson = json
                            // The qualified name is needed because the Builder has its own field
                            // with the same name.
                            RevenueCatSDK.overrideRemoteConfigForTesting = this.overrideRemoteConfigForTesting
                            Timber.d("[RcRouting] bundled routing config primed res=%d override=%b", res, this.overrideRemoteConfigForTesting)
                        }
                    }
                    // Loaded after the bundled resource, so an explicit routingJson is the later
                    // input handed to the store.
                    routingJson?.let { routing.loadJson(it) }
                    if (revenueCatEnabled) {
                        // apiKey is non-null here because revenueCatEnabled was derived from it
                        // being non-blank.
                        RevenueCatManager.configure(application, apiKey!!, offeringsHandler)
                        RevenueCatManager.registerCallbacks(application)
                        SdkContainer.get<AppStatusObserver>().attach(application)
                        // The preflight needs resolved offerings, so it runs now if the offerings
                        // cache is already filled and is otherwise queued on the loader's
                        // pendingCallbacks.
                        if (preflightEnabled) {
                            // The Offerings argument is ignored; publishPreflightIfNeeded reads
                            // the offerings cache itself.
                            val startupPreflight: (Offerings) -> Unit = { publishPreflightIfNeeded() }
                            // Offerings may already be resolved; otherwise run once they are.
                            val resolved = offeringsHandler.cache.get()
                            if (resolved != null) {
                                startupPreflight(resolved)
                            } else {
                                offeringsHandler.pendingCallbacks.add(startupPreflight)
                            }
                        }
                    }
                    // Set last, so an exception earlier in this block leaves built false and a
                    // later build() attempts the full setup again.
                    built = true
                    Timber.d("RevenueCatSDK built rcEnabled=%b", revenueCatEnabled)
                    return RevenueCatSDK
                }
                // Second and later calls only log this warning; the settings on this Builder are
                // discarded.
                Timber.w("RevenueCatSDK already built — returning existing instance")
            }
            return RevenueCatSDK
        }
    }

    // ───────────────── Host-facing access to live entitlements + listeners ─────────────────

    private val listeners = LinkedHashSet<RevenueCatSdkListener>()

    /** Observable active-entitlement set. */
    fun observeActiveEntitlements() = status().activeEntitlements

    /** Register a listener. */
    fun addListener(listener: RevenueCatSdkListener) {
        // LinkedHashSet keeps listeners in registration order for callbacks and ignores a listener
        // added twice.
        synchronized(listeners) { listeners.add(listener) }
    }

    /** Remove a previously-registered listener. */
    fun removeListener(listener: RevenueCatSdkListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /** Composite listener that fans callbacks out to the host listeners registered via [addListener]. */
    private val listenerFanout = object : RevenueCatSdkListener {
        // Each callback is forwarded to every registered host listener, in the order they were
        // added.
        override fun onSubscriptionStatusChanged(status: SubscriptionStatus) {
            listeners.forEach { it.onSubscriptionStatusChanged(status) }
        }
        override fun onRemoveAdsPurchased() { listeners.forEach { it.onRemoveAdsPurchased() } }
        override fun onActiveEntitlementsChanged(activeIds: Set<String>) {
            listeners.forEach { it.onActiveEntitlementsChanged(activeIds) }
        }
        override fun onPaywallOutcome(outcome: PaywallOutcome) {
            listeners.forEach { it.onPaywallOutcome(outcome) }
        }
        override fun onPremiumRevoked(reason: PremiumRevokeReason) {
            listeners.forEach { it.onPremiumRevoked(reason) }
        }
        override fun onConfigHealthReport(report: ConfigHealthReport) {
            listeners.forEach { it.onConfigHealthReport(report) }
        }
    }

    // ───────────────────────── Internal helpers ─────────────────────────

    private fun ensureBuilt() {
        // Guards the RevenueCat-facing calls; status readers check SdkContainer.koin instead, so
        // they return defaults before build() rather than throwing.
        if (!built) throw RevenueCatSdkError.NotInitialized()
    }

    /**
     * Looked up from the container on each call rather than held in a field.
     */
    private fun status(): PremiumManager = SdkContainer.get()

    private fun router(): PaywallPresenter2 = SdkContainer.get()

    private fun identity(): IdentityManager = SdkContainer.get()

    /**
     * Null until the offerings loader has stored a snapshot.
     */
    private fun cachedSnapshot(): Offerings? = SdkContainer.get<OfferingsHandler>().cache.get()

    // ───────────────────────── Surface-driven paywall trigger ─────────────────────────

    /**
     * Trigger decision for [surface]. Does not show a paywall. False when RevenueCat is not
     * configured or the surface is not RC-routed.
     */
    fun shouldShowPaywall(context: Context, surface: com.calnotec.revenuecat.sdk.api.Surface): Boolean =
        shouldShowPaywall(context, surface.routingKey)

    /** Trigger decision for a freeform surface key. */
    fun shouldShowPaywall(context: Context, surfaceKey: String): Boolean {
        // A route must have content before the frequency store is consulted, so unrouted surfaces
        // and inactive RevenueCat return false without reaching the store.
        ensureBuilt()
        if (isRevenueCatEnabled) {
            val route = SdkContainer.get<RoutingConfigStore>().getSurface(surfaceKey)
            if (route.hasContent()) {
                // The decision comes from the frequency store using the route's display settings;
                // a true result presents nothing by itself.
                return SdkContainer.get<FrequencyGate>().store.shouldShow(surfaceKey, route.display)
            }
        }
        return false
    }

    /** True iff RevenueCat is enabled and [surfaceKey] is RC-routed. */
    fun isSurfaceRcRouted(surfaceKey: String): Boolean {
        // Same routing check as shouldShowPaywall, minus the frequency gate.
        ensureBuilt()
        if (!isRevenueCatEnabled) return false
        return SdkContainer.get<RoutingConfigStore>().getSurface(surfaceKey).hasContent()
    }

    // ───────────────────────── Ownership probe ────────────────────────

    /** Known-surface paywall-ownership probe. */
    fun checkPaywallOwnership(
        context: Context,
        surface: com.calnotec.revenuecat.sdk.api.Surface,
        forceRefresh: Boolean = false,
        onResult: (PaywallOwnership) -> Unit,
    ) = checkPaywallOwnership(context, surface.routingKey, forceRefresh, onResult)

    /**
     * Freeform paywall-ownership probe.
     *
     * @param forceRefresh forces a fresh offerings fetch; a fetch is also forced when the surface
     *   has a placement configured.
     * @param onResult receives the [PaywallOwnership]; failures arrive as [PaywallOwnership.Unavailable].
     */
    fun checkPaywallOwnership(
        context: Context,
        surfaceKey: String,
        forceRefresh: Boolean = false,
        onResult: (PaywallOwnership) -> Unit,
    ) {
        ensureBuilt()
        // Every failure path answers through onResult with Unavailable, so callers handle a single
        // callback for success and failure alike.
        if (!isRevenueCatEnabled) { onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.NotConfigured())); return }

        val routing = SdkContainer.get<PaywallRouting>()
        // Reads the routing config through PaywallRouting, whereas shouldShowPaywall reads
        // RoutingConfigStore directly.
        val config = routing.routingConfig.getSurface(surfaceKey)
        if (!config.hasContent()) { onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.SurfaceNotConfigured(surfaceKey))); return }

        val placementId = config.trimmedPlacementId
        // Example: forceRefresh=false with placement "p1" gives bypass=true; with a blank
        // placement and forceRefresh=false the loader receives false.
        val bypass = forceRefresh || !placementId.isBlank()
        // determineOwnership receives whatever Offerings the loader returns; fetch errors are
        // wrapped as OfferingsFetchFailed carrying only the error message.
        routing.offeringsHandler.load(
            bypass,
            { offerings -> routing.determineOwnership(context, surfaceKey, config, placementId, offerings, onResult) },
            { error -> onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.OfferingsFetchFailed(Exception(error.message)))) },
        )
    }

    // ───────────────────────── Presenting (delegator → PaywallPresenter) ─────────────────────────

    /** Present the paywall for [surface]. Returns TRUE iff presented. */
    fun showPaywall(
        activity: FragmentActivity,
        surface: com.calnotec.revenuecat.sdk.api.Surface,
        presentationMode: PresentationMode? = null,
        fallbackKey: String? = null,
        onPresented: ((Boolean) -> Unit)? = null,
        onDismissed: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ): Boolean {
        ensureBuilt()
        // Even when RevenueCat is inactive, an error event is recorded through the premium manager
        // before NotConfigured is reported and false returned.
        if (!isRevenueCatEnabled) {
            val p = status()
            // Example: fallbackKey " promo " yields event rc_promo_paywall_error; a null or blank
            // fallbackKey falls back to the surface routing key, and a blank name becomes unknown.
            val name = fallbackKey?.trim()?.takeUnless { it.isBlank() } ?: surface.routingKey
            val trimmedName = name.trim()
            p.trackEvent(
                "rc_" + (if (trimmedName.isBlank()) "unknown" else trimmedName) + "_paywall_" + "error",
                mapOf("surfaceKey" to surface.routingKey, "reason" to "not_configured"),
            )
            onError?.invoke(RevenueCatSdkError.NotConfigured())
            return false
        }
        // MAIN_SURFACE tags launches from known surfaces; showPaywallByKey passes STANDALONE
        // instead.
        return router().showIfEligible(activity, surface.routingKey, LaunchOrigin.MAIN_SURFACE, presentationMode, fallbackKey, onPresented, onDismissed, onError)
    }

    /**
     * These wrappers fix the Surface and forward every other argument unchanged to showPaywall.
     */
    fun showMainPaywall(
        activity: FragmentActivity, presentationMode: PresentationMode? = null, fallbackKey: String? = null,
        onPresented: ((Boolean) -> Unit)? = null, onDismissed: ((PaywallOutcome) -> Unit)? = null, onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(activity, com.calnotec.revenuecat.sdk.api.Surface.MAIN, presentationMode, fallbackKey, onPresented, onDismissed, onError)

    fun showOnboardingPaywall(
        activity: FragmentActivity, presentationMode: PresentationMode? = null, fallbackKey: String? = null,
        onPresented: ((Boolean) -> Unit)? = null, onDismissed: ((PaywallOutcome) -> Unit)? = null, onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(activity, com.calnotec.revenuecat.sdk.api.Surface.ONBOARDING, presentationMode, fallbackKey, onPresented, onDismissed, onError)

    fun showSplashPaywall(
        activity: FragmentActivity, presentationMode: PresentationMode? = null, fallbackKey: String? = null,
        onPresented: ((Boolean) -> Unit)? = null, onDismissed: ((PaywallOutcome) -> Unit)? = null, onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(activity, com.calnotec.revenuecat.sdk.api.Surface.SPLASH, presentationMode, fallbackKey, onPresented, onDismissed, onError)

    fun showRemoveAdsPaywall(
        activity: FragmentActivity, presentationMode: PresentationMode? = null, fallbackKey: String? = null,
        onPresented: ((Boolean) -> Unit)? = null, onDismissed: ((PaywallOutcome) -> Unit)? = null, onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(activity, com.calnotec.revenuecat.sdk.api.Surface.REMOVE_ADS, presentationMode, fallbackKey, onPresented, onDismissed, onError)

    /** Present the paywall for a freeform config [configKey]. Returns TRUE iff presented. */
    fun showPaywallByKey(
        activity: FragmentActivity,
        configKey: String,
        presentationMode: PresentationMode? = null,
        fallbackKey: String? = null,
        onPresented: ((Boolean) -> Unit)? = null,
        onDismissed: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ): Boolean {
        ensureBuilt()
        if (!isRevenueCatEnabled) {
            val p = status()
            // Same event naming rule as showPaywall, with configKey as the fallback name and as
            // the recorded surfaceKey.
            val name = (fallbackKey?.trim()?.takeUnless { it.isBlank() } ?: configKey).trim()
            p.trackEvent("rc_" + (if (name.isBlank()) "unknown" else name) + "_paywall_" + "error", mapOf("surfaceKey" to configKey, "reason" to "not_configured"))
            onError?.invoke(RevenueCatSdkError.NotConfigured()); return false
        }
        return router().showIfEligible(activity, configKey, LaunchOrigin.STANDALONE, presentationMode, fallbackKey, onPresented, onDismissed, onError)
    }

    // ───────────────────────── Customer Center ─────────────────────────

    /** Customer Center is not implemented; [onError] always receives [RevenueCatSdkError.CustomerCenterNotImplemented]. */
    fun showCustomerCenter(
        activity: FragmentActivity,
        onError: (Throwable) -> Unit = {},
    ) {
        ensureBuilt()
        SdkContainer.get<CustomerCenterLauncher>()
        onError(RevenueCatSdkError.CustomerCenterNotImplemented())
    }

    // ───────────────────────── Offerings + purchasing ─────────────────────────

    /** Resolves the offering for [offeringId]/[placementId] and hands it to [onResolved]. */
    private fun resolveOffering(
        offeringId: String,
        placementId: String,
        onError: (RevenueCatSdkError) -> Unit,
        onResolved: (Offering, Offerings) -> Unit,
    ) {
        // A non-blank placement forces the loader past its cache, the same rule
        // checkPaywallOwnership applies.
        SdkContainer.get<OfferingsHandler>().load(
            !placementId.isBlank(),
            { offerings -> pickOffering(offeringId, placementId, onError, onResolved, offerings) },
            { error: PurchasesError -> onError(RevenueCatSdkError.OfferingsFetchFailed(Exception(error.message))) },
        )
    }

    /** The offerings' answer to [resolveOffering] (paywall.PaywallCallback kind 1). */
    internal fun pickOffering(
        offeringId: String,
        placementId: String,
        onError: (RevenueCatSdkError) -> Unit,
        onResolved: (Offering, Offerings) -> Unit,
        offerings: Offerings,
    ) {
                // OfferingsCatalog wraps the snapshot for resolveOfferingId, which settles on an
                // id from offeringId and placementId.
                val resolvedId = resolveOfferingId(OfferingsCatalog(offerings), offeringId, placementId).offeringId
                // If the resolved id is not in the snapshot, offerings.current stands in; a null
                // resolved id, or no current offering, ends in OfferingUnresolved listing all
                // known offering keys.
                val offering = resolvedId?.let { offerings.getOffering(it) } ?: offerings.current
                if (resolvedId != null && offering != null) {
                    onResolved(offering, offerings)
                } else {
                    onError(RevenueCatSdkError.OfferingUnresolved(offeringId, placementId, offerings.all.keys))
                }
    }

    /** In-app coin packs of the offering that have a coin_packs config entry. */
    fun getCoinPacks(
        offeringId: String,
        placementId: String = "",
        onReady: (List<CoinPackInfo>) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(offeringId, placementId, onError) { offering, _ ->
            val coinsByProduct = SdkContainer.get<RoutingConfigStore>().getConfig().coinPacks.associate { it.productId to it.coinAmount }
            // Only in-app packages with a coin_packs entry survive; packages missing from the
            // config are dropped, so an empty list is a normal result and not an error.
            val packs = offering.availablePackages
                .filter { it.product.type == ProductType.INAPP }
                .mapNotNull { pkg ->
                    coinsByProduct[pkg.product.id]?.let { coins -> CoinPackInfo(pkg.product.id, pkg.product.price.formatted, coins) }
                }
            onReady(packs)
        }
    }

    fun getOfferingPackages(
        offeringId: String,
        placementId: String = "",
        onReady: (List<PackageInfo>) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(offeringId, placementId, onError) { offering, _ ->
            onReady(offering.availablePackages.map { PackageInfo(it.product.id, it.product.title, it.product.price.formatted) })
        }
    }

    fun getOfferingPricingInfo(
        offeringId: String,
        productId: String,
        placementId: String = "",
        onReady: (PricingInfo) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(offeringId, placementId, onError) { offering, offerings ->
            val pkg = offering.availablePackages.firstOrNull { it.product.id == productId }
            if (pkg == null) {
                onError(
                    RevenueCatSdkError.OfferingUnresolved(
                        offeringId, placementId, offerings.all.keys,
                        "productId='$productId' not found in offering='${offering.identifier}'.",
                    )
                )
                return@resolveOffering
            }
            val product = pkg.product
            // Phases come from the default subscription offer; a null subscriptionOptions or
            // default offer gives an empty list, which makes the free-trial flag false.
            val phases = (product.subscriptionOptions?.defaultOffer?.pricingPhases ?: emptyList()).map { phase ->
                PricingPhaseInfo(
                    phase.price.formatted, phase.price.amountMicros, phase.price.currencyCode,
                    phase.billingPeriod.unit.name, phase.billingPeriod.value, phase.price.amountMicros == 0L,
                )
            }
            onReady(
                PricingInfo(
                    product.id, product.price.formatted, product.price.amountMicros / 1E6,
                    product.price.currencyCode, phases.any { it.isFreeTrial }, phases,
                )
            )
        }
    }

    /** Buys [productId] from the resolved offering and reports the outcome via [onOutcome]. */
    fun purchaseProduct(
        activity: FragmentActivity,
        offeringId: String,
        productId: String,
        placementId: String = "",
        onOutcome: (PaywallOutcome) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(offeringId, placementId, onError) { offering, offerings ->
            val pkg = offering.availablePackages.firstOrNull { it.product.id == productId }
            if (pkg == null) {
                onError(
                    RevenueCatSdkError.OfferingUnresolved(
                        offeringId, placementId, offerings.all.keys,
                        "productId='$productId' not found in offering='${offering.identifier}'.",
                    )
                )
                return@resolveOffering
            }
            // The purchase starts only after both the offering and the matching package are
            // resolved.
            purchasePackage(activity, pkg, productId, offeringId, onOutcome, onError)
        }
    }

    private fun purchasePackage(
        activity: FragmentActivity,
        pkg: Package,
        productId: String,
        offeringId: String,
        onOutcome: (PaywallOutcome) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        // check throws IllegalStateException if RevenueCatManager was not configured.
        check(RevenueCatManager.initialized) { "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first." }
        // On success, syncStatus with source PAYWALL_PURCHASE is called before onOutcome receives
        // Purchased.
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(activity, pkg).build(),
            onError = { error, userCancelled ->
                if (userCancelled) {
                    // A user cancel is reported as a Dismissed outcome, not an error; other
                    // failures become PurchaseFailed with the RevenueCat message.
                    onOutcome(PaywallOutcome.Dismissed(offeringId))
                } else {
                    onError(RevenueCatSdkError.PurchaseFailed(productId, Exception(error.message)))
                }
            },
            onSuccess = { _, customerInfo ->
                status().syncStatus(activity.applicationContext, customerInfo, StatusSource.PAYWALL_PURCHASE)
                onOutcome(PaywallOutcome.Purchased(offeringId, productId))
            },
        )
    }

    /** Buys a coin pack and credits its configured coins to the local balance. */
    fun purchaseCoinPack(
        activity: FragmentActivity,
        offeringId: String,
        productId: String,
        placementId: String = "",
        onResult: (CoinPurchaseResult) -> Unit,
        onCancelled: () -> Unit = {},
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(offeringId, placementId, onError) { offering, offerings ->
            val pkg = offering.availablePackages.firstOrNull { it.product.id == productId }
            // The coin amount comes from the routing config, not from the store product; a
            // purchase needs both the package and this config entry.
            val coins = SdkContainer.get<RoutingConfigStore>().getConfig().coinPacks.firstOrNull { it.productId == productId }?.coinAmount
            if (pkg != null && coins != null) {
                check(RevenueCatManager.initialized) { "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first." }
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(activity, pkg).build(),
                    onError = { error, userCancelled ->
                        if (userCancelled) {
                            // A user cancel goes to onCancelled, which defaults to a no-op, rather
                            // than to onError.
                            onCancelled()
                        } else {
                            onError(RevenueCatSdkError.PurchaseFailed(productId, Exception(error.message)))
                        }
                    },
                    onSuccess = { _, customerInfo ->
                        val applicationContext = activity.applicationContext
                        status().syncStatus(applicationContext, customerInfo, StatusSource.PAYWALL_PURCHASE)
                        val wallet = SdkContainer.get<CoinWallet>()
                        wallet.ensureLoaded(applicationContext)
                        val store = wallet.store
                        val newBalance = synchronized(store) {
                            // The read-add-write of coin_balance holds the wallet store's monitor,
                            // so credits that lock the same store do not overwrite each other;
                            // example: stored 100 plus 50 coins writes and returns 150.
                            val balance = applicationContext.applicationContext
                                .getSharedPreferences(store.storeName, Context.MODE_PRIVATE)
                                .getLong("coin_balance", 0L) + coins
                            // apply() writes to disk asynchronously, while the in-memory
                            // preferences already hold the new value, which is also pushed into
                            // the wallet flow afterwards.
                            applicationContext.applicationContext
                                .getSharedPreferences(store.storeName, Context.MODE_PRIVATE)
                                .edit().putLong("coin_balance", balance).apply()
                            balance
                        }
                        wallet.balance.value = newBalance
                        onResult(CoinPurchaseResult(newBalance, coins))
                    },
                )
                return@resolveOffering
            }
            // Reached when either the package or the coin_packs entry is missing.
            onError(
                RevenueCatSdkError.OfferingUnresolved(
                    offeringId, placementId, offerings.all.keys,
                    "productId='$productId' has no matching package or coin_packs config entry.",
                )
            )
        }
    }

    // ───────────────────────── Status (delegators → PremiumManager) ─────────────────────────

    fun isPremiumUser(context: Context): Boolean {
        // Returns false before the container starts instead of throwing, so it can be called
        // before build().
        if (SdkContainer.koin == null) return false
        return status().cache.isPremium(context)
    }

    fun isRemoveAdsPurchased(context: Context): Boolean {
        if (SdkContainer.koin == null) return false
        // Reads the cached flag from the premium cache's preferences rather than querying
        // RevenueCat.
        return status().cache.prefs(context).getBoolean("is_remove_ads", false)
    }

    /** Observable premium StateFlow. */
    fun observePremium() = status().isPremium

    /** Observable remove-ads StateFlow. */
    fun observeRemoveAds() = status().isRemoveAds

    /** Observable subscription status. */
    fun observeSubscriptionStatus() = status().subscriptionFlow

    /** Cached subscription status. */
    fun getSubscriptionStatus(context: Context): SubscriptionStatus {
        if (SdkContainer.koin == null) return SubscriptionStatus.NotSubscribed
        val cache = status().cache
        if (cache.isPremium(context)) {
            // Active carries whichever id the stored subscription_ids set yields first, or null
            // when that set is empty; the set has no defined order.
            return SubscriptionStatus.Active(cache.prefs(context).getStringSet("subscription_ids", emptySet())?.firstOrNull())
        }
        return SubscriptionStatus.NotSubscribed
    }

    /** All currently-active entitlement ids from the cache. */
    fun getActiveEntitlementIds(context: Context): Set<String> {
        if (SdkContainer.koin == null) return emptySet()
        // toSet copies the stored set, so callers do not hold the preferences' own instance.
        return status().cache.prefs(context).getStringSet("active_entitlement_ids", emptySet())?.toSet() ?: emptySet()
    }

    /** True iff the cached active entitlements contain the trimmed [entitlementId]. */
    fun hasEntitlement(context: Context, entitlementId: String): Boolean {
        if (SdkContainer.koin == null) return false
        val id = entitlementId.trim()
        // Blank ids return false without reading preferences; " pro " is checked as pro.
        if (id.isEmpty()) return false
        val active = status().cache.prefs(context).getStringSet("active_entitlement_ids", emptySet())?.toSet() ?: emptySet()
        return active.contains(id)
    }

    /** Maps [featureId] to its configured entitlement (or itself) and checks it. */
    fun isFeatureUnlocked(context: Context, featureId: String): Boolean {
        if (SdkContainer.koin == null) return false
        // Example: featureLocks {export: pro} makes export check the pro entitlement, while an
        // unmapped feature id is checked as an entitlement id itself.
        val entitlementId = SdkContainer.get<RoutingConfigStore>().getConfig().featureLocks[featureId] ?: featureId
        return hasEntitlement(context, entitlementId)
    }

    fun getBannerVariantConfig(kind: BannerKind, configKey: String): BannerVariantConfig? {
        if (SdkContainer.koin == null) return null
        val config = SdkContainer.get<RoutingConfigStore>().getConfig()
        // Each banner kind reads its own map by configKey; a missing key gives null.
        return when (kind) {
            BannerKind.DISCOUNT -> config.discountBanners[configKey]
            BannerKind.PRO_CARD -> config.proCards[configKey]
            BannerKind.REMOVE_AD -> config.removeAdBanners[configKey]
        }
    }

    // ───────────────────────── Coins ─────────────────────────

    /** Current local coin balance. */
    fun getCoinBalance(context: Context): Long {
        if (SdkContainer.koin == null) return 0L
        val coins = SdkContainer.get<CoinWallet>()
        // The wallet is loaded for this context before its current value is read.
        coins.ensureLoaded(context)
        return coins.balance.value
    }

    /** Observable coin balance; a constant 0 flow before the SDK is initialized. */
    fun observeCoinBalance(context: Context): StateFlow<Long> {
        if (SdkContainer.koin != null) {
            val coins = SdkContainer.get<CoinWallet>()
            coins.ensureLoaded(context)
            return coins.balanceFlow
        }
        // A new flow on each call, unconnected to the wallet, so a collector obtained before the
        // container starts keeps seeing 0.
        return MutableStateFlow(0L).asStateFlow()
    }

    // ───────────────────────── Refresh + restore ─────────────────────────

    fun refreshCustomerInfo(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onComplete?.invoke(false); return }
        check(RevenueCatManager.initialized) { "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first." }
        // On success the premium manager resyncs with source VERIFY before onComplete(true); any
        // error only reports false.
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { onComplete?.invoke(false) },
            onSuccess = { info ->
                status().syncStatus(context.applicationContext, info, StatusSource.VERIFY)
                onComplete?.invoke(true)
            },
        )
    }

    /**
     * Fetches offerings; [forceServerHit] (default `true`) clears the cached snapshot first.
     */
    fun refreshOfferings(forceServerHit: Boolean = true, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onComplete?.invoke(false); return }
        val offerings = SdkContainer.get<OfferingsHandler>()

        // Clearing the snapshot and lastFetched means cache readers see null until the forced load
        // stores a new snapshot.
        if (forceServerHit) {
            offerings.cache.set(null)
            offerings.lastFetched = 0L
        }
        offerings.load(
            forceServerHit,
            {
                // Each successful load reruns the preflight, which publishes only when the
                // findings changed.
                publishPreflightIfNeeded()
                onComplete?.invoke(true)
            },
            { onComplete?.invoke(false) },
        )
    }

    fun restore(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        if (!isRevenueCatEnabled) { onComplete?.invoke(false); return }
        check(RevenueCatManager.initialized) { "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first." }
        // Restored CustomerInfo is synced with source PAYWALL_RESTORE; on failure the error detail
        // is dropped and only false is reported.
        Purchases.sharedInstance.restorePurchasesWith(
            onError = { onComplete?.invoke(false) },
            onSuccess = { customerInfo ->
                status().syncStatus(context.applicationContext, customerInfo, StatusSource.PAYWALL_RESTORE)
                onComplete?.invoke(true)
            },
        )
    }

    /** Syncs pending subscriber attributes and offerings; [onError] gets an error when RevenueCat is not configured. */
    fun syncAttributesAndOfferingsIfNeeded(
        onSuccess: ((Offerings) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled) {
            // Reports a plain IllegalStateException, unlike the RevenueCatSdkError values that
            // most other not-configured paths use.
            onError?.invoke(IllegalStateException("RevenueCat not configured"))
            return
        }
        // Calls Purchases directly rather than through the identity bridge; a PurchasesError is
        // turned into a plain Exception carrying its message.
        Purchases.sharedInstance.syncAttributesAndOfferingsIfNeeded(object : SyncAttributesAndOfferingsCallback {
            override fun onSuccess(offerings: Offerings) {
                onSuccess?.invoke(offerings)
            }

            override fun onError(error: PurchasesError) {
                onError?.invoke(Exception(error.message))
            }
        })
    }

    // ───────────────────────── Identity ─────────────────────────

    /** Logs in [appUserId], then refreshes customer info and offerings before [onSuccess]. */
    fun logIn(appUserId: String, onSuccess: () -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        ensureBuilt()
        // The bridge's success path chains into refreshAfterIdentityChange, so onSuccess fires
        // only after the refresh; onError receives bridge failures only, and logOut below follows
        // the same chain.
        identity().logIn(appUserId, { refreshAfterIdentityChange(onSuccess) }, onError)
    }

    /** Logs out to an anonymous id, then refreshes customer info and offerings before [onSuccess]. */
    fun logOut(onSuccess: () -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        ensureBuilt()
        identity().logOut({ refreshAfterIdentityChange(onSuccess) }, onError)
    }

    fun getAppUserId(): String? {
        // Returns null before the container starts or while RevenueCat is inactive, without
        // throwing.
        if (SdkContainer.koin == null || !isRevenueCatEnabled) return null
        return identity().appUserId
    }

    /**
     * Delegated to whichever identity bridge build() registered in the container.
     */
    fun setAttributes(attributes: Map<String, String>) { ensureBuilt(); identity().setAttributes(attributes) }

    fun setEmail(email: String) { ensureBuilt(); identity().setEmail(email) }

    /**
     * When RevenueCat is inactive or the container is absent, onDone runs straight away.
     */
    private fun refreshAfterIdentityChange(onDone: () -> Unit) {
        if (isRevenueCatEnabled && SdkContainer.koin != null) {
            val context = appContext
            // A failed CustomerInfo fetch is logged but does not stop the offerings refresh, and
            // onDone runs whether or not that refresh succeeds.
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = { error ->
                    Timber.w("identity refresh CustomerInfo failed: %s", error.message)
                    refreshOfferings(true) { onDone() }
                },
                onSuccess = { info ->
                    if (context != null) {
                        // Status sync is skipped if appContext was not captured.
                        status().syncStatus(context, info, StatusSource.VERIFY)
                    }
                    val offerings = SdkContainer.get<OfferingsHandler>()
                    offerings.cache.set(null)
                    offerings.lastFetched = 0L
                    refreshOfferings(true) { onDone() }
                },
            )
            return
        }
        onDone()
    }

    // ─────────────────────── Ad monetization ───────────────────────

    /** Whether the ad-revenue path is enabled (Builder.setAdMonetizationEnabled). */
    fun isAdMonetizationEnabled(): Boolean = adMonetizationEnabled

    /** The ad tracker, or null when ads are off or RevenueCat is not enabled. */
    fun adTracker(): AdTracker? =
        if (isRevenueCatEnabled && adMonetizationEnabled) AdTracker() else null

    fun trackAdEvent(event: AdEvent) {
        // Always fails: ad event tracking has no implementation.
        throw NullPointerException()
    }

    // ───────────────────────── Exposure tracking ─────────────────────────

    /** Reports a custom paywall impression to RevenueCat, ignoring duplicates within [EXPOSURE_DEDUPE_WINDOW_MS]. */
    fun trackPaywallExposure(offeringId: String? = null, paywallId: String? = null) {
        ensureBuilt()
        // Returns while RevenueCat is inactive, before any dedupe state is touched.
        if (!isRevenueCatEnabled) return
        // Null ids enter the key as the text null; offeringId=null with paywallId=pw gives
        // null|pw.
        val key = "$offeringId|$paywallId"
        val now = System.currentTimeMillis()
        // Locks the RevenueCatSDK object, the same monitor build() holds.
        synchronized(this) {
            // Example: key A accepted at 1000 ms; A again at 1300 is dropped (300 < 500); A at
            // 1600 is accepted because the window counts from the last accepted call. A different
            // key is accepted at once.
            if (key == lastExposureKey && now - lastExposureAtMs < EXPOSURE_DEDUPE_WINDOW_MS) {
                Timber.w(
                    "trackPaywallExposure ignored duplicate call within %dms offeringId=%s paywallId=%s",
                    EXPOSURE_DEDUPE_WINDOW_MS, offeringId, paywallId,
                )
                return
            }
            lastExposureKey = key
            lastExposureAtMs = now
        }
        // Uses only the cached snapshot, without fetching; if the offering is not cached, its id
        // string is passed instead.
        val offering = offeringId?.let { cachedSnapshot()?.get(it) }
        // Three shapes: the full Offering when cached, the bare offering id when not, or only the
        // paywall id when offeringId is null.
        val params = when {
            offering != null -> CustomPaywallImpressionParams(paywallId, offering)
            offeringId != null -> CustomPaywallImpressionParams(paywallId, offeringId)
            else -> CustomPaywallImpressionParams(paywallId)
        }
        Purchases.sharedInstance.trackCustomPaywallImpression(params)
        Timber.d("trackPaywallExposure offeringId=%s paywallId=%s", offeringId, paywallId)
    }

    // ───────────────────────── Routing config ─────────────────────────

    val isRevenueCatEnabled: Boolean
        get() = revenueCatEnabled && RevenueCatManager.initialized

    /**
     * True only after a bundled routing resource was read with the override requested.
     */
    internal fun isOverrideRemoteConfigForTesting(): Boolean = overrideRemoteConfigForTesting

    internal fun bundledRoutingJsonFallback(): String? = bundledRoutingJson

    fun remoteConfigDebugKey(): String = debugRoutingKey

    fun remoteConfigReleaseKey(): String = releaseRoutingKey

    /** Replaces the routing config and re-runs the preflight when enabled. */
    fun updateRoutingConfig(json: String?) {
        ensureBuilt()
        // Null is passed straight to loadJson; the preflight then rechecks the surfaces against
        // cached offerings.
        SdkContainer.get<RoutingConfigStore>().loadJson(json)
        publishPreflightIfNeeded()
    }

    // ───────────────────────── Config health ─────────────────────────

    private fun publishPreflightIfNeeded() {
        // Conditions are rechecked here because build(), refreshOfferings and updateRoutingConfig
        // all call in.
        if (preflightEnabled && SdkContainer.koin != null && isRevenueCatEnabled) {
            val result = runConfigPreflightCheckInternal()
            // lastHealthFindings starts null, so the first Report is published; later ones only
            // when the list differs in content or order. NotYetResolved and the other results
            // publish nothing.
            if (result is PreflightResult.Report && result.report.findings != lastHealthFindings) {
                lastHealthFindings = result.report.findings
                status().publishHealthReport(result.report)
            }
        }
    }

    /**
     * Checks every surface without a placement: its trimmed offering id must be blank,
     * "default", or present in the cached RevenueCat offerings.
     */
    private fun runConfigPreflightCheckInternal(): PreflightResult {
        // Check order decides the answer: a missing container or inactive RevenueCat gives
        // NotConfigured, preflight off gives Disabled, and an empty offerings cache gives
        // NotYetResolved.
        if (SdkContainer.koin == null) return PreflightResult.NotConfigured
        if (!preflightEnabled) return PreflightResult.Disabled
        if (!isRevenueCatEnabled) return PreflightResult.NotConfigured
        val routing = SdkContainer.get<RoutingConfigStore>()
        val offerings = SdkContainer.get<OfferingsHandler>().cache.get() ?: return PreflightResult.NotYetResolved
        val findings = ArrayList<String>()
        // Example: surface main (offering pro_annual, no placement) and surface onb (placement
        // p1), with offerings {default, pro}: onb is skipped and main yields one finding.
        for ((key, route) in routing.enabledSurfaces()) {
            if (!route.trimmedPlacementId.isBlank()) continue
            val offeringId = route.offeringId.trim()
            if (!offeringId.isBlank() && offeringId != "default" && !offerings.all.containsKey(offeringId)) {
                findings.add("Surface '$key' offering_id='$offeringId' not found in RevenueCat offerings ${offerings.all.keys}")
            }
        }
        // A Report is returned even with no findings, and an empty list still counts as a change
        // after a non-empty one.
        return PreflightResult.Report(ConfigHealthReport(findings, true))
    }

    private fun getDebugAllSurfacesInternal(): Map<String, String> {
        if (SdkContainer.koin == null) return emptyMap()
        // One summary string per enabled surface key, listing the route fields for debugging.
        return SdkContainer.get<RoutingConfigStore>().enabledSurfaces().mapValues { (_, route) ->
            "offering=${route.offeringId}, placement=${route.trimmedPlacementId}, entitlement=${route.entitlementId}, " +
                "mode=${route.presentationMode}, display=${route.display}"
        }
    }

    // ───────────────────────── Reset ─────────────────────────

    /**
     * Logs out (or, when already anonymous, logs in a fresh "qa_" id), clears the display
     * frequency state and the offerings cache, then refetches offerings and customer info.
     */
    private fun resetLikeFreshInstallInternal(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        // Returns false without touching identity while RevenueCat is inactive.
        if (!isRevenueCatEnabled) { onComplete?.invoke(false); return }
        val ctx = context.applicationContext
        val offeringsHandler = SdkContainer.get<OfferingsHandler>()

        fun afterIdentityReady() {
            // Clearing the whole frequency preferences file resets display limits for every
            // surface at once.
            SdkContainer.get<FrequencyGate>().store.prefs.edit().clear().apply()
            // Emptying the snapshot and lastFetched matches what refreshOfferings(true) does
            // before its forced load.
            offeringsHandler.cache.set(null)
            offeringsHandler.lastFetched = 0L
            offeringsHandler.load(
                true,
                {
                    // Customer info is refreshed after the offerings load whether it succeeds or
                    // fails; onComplete reports only the customer-info result.
                    refreshCustomerInfo(ctx) { customerOk ->
                        Timber.tag("RcOffering").i(
                            "resetLikeFreshInstall done appUserId=%s customerOk=%b",
                            identity().appUserId ?: "(none)", customerOk,
                        )
                        onComplete?.invoke(customerOk)
                    }
                },
                {
                    refreshCustomerInfo(ctx) { customerOk -> onComplete?.invoke(customerOk) }
                },
            )
        }

        Timber.tag("RcOffering").i("resetLikeFreshInstall start appUserId=%s", identity().appUserId ?: "(none)")
        // A logOut failure, which the log line treats as an already anonymous user, falls back to
        // logging in a fresh qa_ id, so the reset still gets a new identity.
        identity().logOut(
            {
                Timber.tag("RcOffering").i("resetLikeFreshInstall: logOut → new anonymous")
                afterIdentityReady()
            },
            {
                // randomUUID gives a new id on each reset, so repeated resets do not reuse an app
                // user id.
                val qaUserId = "qa_" + UUID.randomUUID()
                identity().logIn(
                    qaUserId,
                    {
                        Timber.tag("RcOffering").i("resetLikeFreshInstall: already anonymous → logIn %s", qaUserId)
                        afterIdentityReady()
                    },
                    { err ->
                        Timber.tag("RcOffering").w("resetLikeFreshInstall failed: %s", err.message)
                        // Only a failed fallback logIn ends the reset with false, before any
                        // frequency or offerings state is cleared.
                        onComplete?.invoke(false)
                    },
                )
            },
        )
    }

    /**
     * These deprecated members forward to Debug without changing arguments or results.
     */
    @Deprecated("Use RevenueCatSDK.Debug.getDebugAllSurfaces().")
    fun getDebugAllSurfaces(): Map<String, String> = Debug.getDebugAllSurfaces()

    @Deprecated("Use RevenueCatSDK.Debug.resetLikeFreshInstall().")
    fun resetLikeFreshInstall(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        Debug.resetLikeFreshInstall(context, onComplete)
    }

    @Deprecated("Use RevenueCatSDK.Debug.runConfigPreflightCheck().")
    fun runConfigPreflightCheck(): PreflightResult = Debug.runConfigPreflightCheck()

    /** Debug and QA tooling. */
    object Debug {
        // Forwards to the private reset, which is reachable only through Debug or the deprecated
        // forwarder.
        fun resetLikeFreshInstall(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
            RevenueCatSDK.resetLikeFreshInstallInternal(context, onComplete)
        }

        /** Snapshot of the offering diagnostics log. */
        fun getOfferingLogTail(): List<String> =
            synchronized(OfferingLog.lock) {
                // Copies the entries under OfferingLog.lock, so the caller gets a snapshot list.
                OfferingLog.entries.toList()
            }

        fun clearOfferingLog() =
            synchronized(OfferingLog.lock) {
                // Clears under the same lock the snapshot read uses.
                OfferingLog.entries.clear()
            }

        /** Surface -> routing summary for the active routing config. */
        fun getDebugAllSurfaces(): Map<String, String> = RevenueCatSDK.getDebugAllSurfacesInternal()

        /** Runs the config preflight and publishes a resulting report to the listeners. */
        fun runConfigPreflightCheck(): PreflightResult {
            val preflight = RevenueCatSDK
            // Unlike publishPreflightIfNeeded, this publishes every Report, even an unchanged one,
            // and leaves lastHealthFindings as it was.
            val result = preflight.runConfigPreflightCheckInternal()
            if (result is PreflightResult.Report) {
                preflight.status().publishHealthReport(result.report)
            }
            return result
        }
    }
}
