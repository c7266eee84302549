package app.resources

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import app.config.RemoteConfigManager
import app.config2.IapConfigFetcher2
import app.config3.OwnershipStore
import app.config3.clearSavedConfigSource
import app.config3.primeOrReconcileConfigPrefs
import app.di.KoinBootstrap
import app.paywall.EntitlementsRepository
import app.paywall.ScopedToggle
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import paywall.RevenueCatBridge
import paywall.RoutingConfigBridge
import paywall3.AdLoader
import paywall3.BillingEvents
import paywall3.BillingListener
import paywall3.DefaultSdkConfig
import paywall3.EventTracker
import paywall3.ImageScaleType
import paywall3.InAppManager
import paywall3.IapLocalAssets
import paywall3.IapPaywallConfig
import paywall3.IapTheme
import paywall3.NoOpEventTracker
import paywall3.Override
import paywall3.Pending
import paywall3.PaywallFeature
import paywall3.PlanType2
import paywall3.PreflightScope
import paywall3.PurchaseAccessStore
import paywall3.ConfigSourceStore
import timber.log.Timber

/**
 * Monetization SDK entry point.
 *
 * Configuration model:
 * - Bundled config is mandatory via [Builder.setBundledIapConfig].
 * - Bundled config is the baseline and always available locally.
 */
@Suppress("UNUSED")
class BelsaRen private constructor(
    private val application: Application,
    private val analyticsTracker: AdLoader,
    private val privacyPolicyUrl: String,
    private val termsOfServiceUrl: String,
    private val baseAssets: IapLocalAssets,
    private val iapTheme: IapTheme,
    private var paywallConfig: IapPaywallConfig,
    private val rewardedVsGoProFeatures: List<PaywallFeature>,
    private val nativeAdProvider: EventTracker?
) {
    /**
     * Each SDK instance creates its own repository, and it is never shared through the builder.
     */
    private val adSessionTracker: EntitlementsRepository = EntitlementsRepository()

    internal lateinit var config: RemoteConfigManager

    companion object {
        @Volatile
        internal var bootstrapCallback: ((Application) -> Unit)? = null
    }

    class Builder(private val application: Application) {
        private var baseTheme: IapTheme? = null
        private var bundledRawResId: Int = 0
        private var forceBundledConfig: Boolean = false
        private var analyticsTracker: AdLoader = NoOpEventTracker
        private var baseAssets: IapLocalAssets = IapLocalAssets()
        private var paywallConfig: IapPaywallConfig? = null
        private var rewardedVsGoProFeatures: List<PaywallFeature> = emptyList()
        private var nativeAdProvider: EventTracker? = null
        private var consumableProductIds: Set<String> = emptySet()
        private var belsaRenListener: BillingListener? = null
        private var sdkLogLevel: PlanType2 = PlanType2.NONE
        private var configPreflightEnabled: Boolean = false
        /**
         * By default preflight covers every scope, though it stays off until
         * setConfigPreflightEnabled(true).
         */
        private var preflightScope: Set<PreflightScope> = setOf(PreflightScope.ALL)

        // Paywall configuration
        private var privacyPolicyUrl: String = ""
        /**
         * The legal URLs default to empty strings and are not validated by build().
         */
        private var termsOfServiceUrl: String = ""
        /**
         * debugEnabled is only passed on to the config fetch, where it goes along with both Remote
         * Config key names.
         */
        private var debugEnabled: Boolean = false

        // Config override applied when the bundled config is forced
        private var configOverride: ConfigModel? = null
        private var rawConfigOverride: String? = null

        // Remote Config key names, overridable via setRemoteConfigKeys().
        private var remoteConfigDebugKey: String = "in_app_purchase_debug"
        private var remoteConfigReleaseKey: String = "in_app_purchase_release"

        // RevenueCat settings
        private var revenueCatApiKey: String? = null
        private var revenueCatPremiumId: String = "premium"
        /**
         * Used when setRevenueCatEntitlementIds is not called. The premium id defaults to
         * "premium".
         */
        private var revenueCatRemoveAdsId: String = "remove_ads"

        fun setConsumableProductIds(vararg ids: String): Builder {
            // Duplicate ids collapse into one entry, and each call replaces the whole set instead
            // of adding to it.
            consumableProductIds = ids.toSet()
            return this
        }

        /** Sets the analytics tracker used by the SDK. */
        fun setAnalyticsTracker(tracker: AdLoader): Builder {
            analyticsTracker = tracker
            return this
        }

        /** Declares bundled config resource. This is mandatory for SDK init. */
        fun setBundledIapConfig(
            @RawRes rawResId: Int,
            forceBundledConfig: Boolean = false
        ): Builder {
            bundledRawResId = rawResId
            // forceBundledConfig is false unless requested, so remote config is used by default.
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
            // copy() keeps every other asset field and clears only the two slider hero lists.
            return baseAssets.copy(
                sliderHeroImageResIds = emptyList(),
                sliderHeroLottieResIds = emptyList()
            )
        }

        /** Sets default option images for slider hero carousel. */
        fun setSliderHeroImages(vararg imageResIds: Int): Builder {
            // Images and Lottie animations for the slider hero exclude each other, so both lists
            // are reset first. Labels are kept.
            baseAssets = resetSliderHeroAssets().copy(sliderHeroImageResIds = imageResIds.toList())
            return this
        }

        /** Sets default option labels for slider hero carousel. */
        fun setSliderHeroLabels(vararg labels: String): Builder {
            // Labels are not reset by the image or Lottie setters, so they survive a switch
            // between the two.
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
            // This does the same reset as the vararg-only overload and also stores the scale type.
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
            // Setting Lottie animations drops any slider images set earlier, and images set later
            // drop these animations. The last call wins.
            baseAssets = resetSliderHeroAssets().copy(sliderHeroLottieResIds = lottieResIds.toList())
            return this
        }

        fun setNativeAdProvider(provider: EventTracker): Builder {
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
            // The scope is stored even when enabled is false. ScopedToggle takes both values
            // unchanged.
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
            remoteConfigDebugKey = debugKey
            remoteConfigReleaseKey = releaseKey
            return this
        }

        /** Enables debug mode; passed on to the config fetch. */
        fun debug(enabled: Boolean): Builder {
            debugEnabled = enabled
            return this
        }


        /** Sets the RevenueCat API key. */
        fun setRevenueCatApiKey(apiKey: String): Builder {
            revenueCatApiKey = apiKey
            return this
        }

        /**
         * Passing only premiumId resets the remove-ads id to "remove_ads", even if another value
         * was set before.
         */
        fun setRevenueCatEntitlementIds(premiumId: String, removeAdsId: String = "remove_ads"): Builder {
            revenueCatPremiumId = premiumId
            revenueCatRemoveAdsId = removeAdsId
            return this
        }

        fun build(): BelsaRen {
            // Android never hands out 0 as a resource id, so 0 means setBundledIapConfig was never
            // called.
            require(bundledRawResId != 0) {
                "BelsaRen: setBundledIapConfig(@RawRes) is required."
            }
            val theme = requireNotNull(baseTheme) {
                "BelsaRen: setBaseTheme(IapTheme) is required."
            }
            // Blank keys are rejected even though the parameters have defaults, because a caller
            // can still pass "" or whitespace.
            require(!remoteConfigDebugKey.isBlank()) {
                "BelsaRen: setRemoteConfigKeys debugKey must not be blank."
            }
            require(!remoteConfigReleaseKey.isBlank()) {
                "BelsaRen: setRemoteConfigKeys releaseKey must not be blank."
            }

            // Plant a DebugTree unless logging is off or one is already planted.
            val targetLevel: PlanType2 = sdkLogLevel
            // The check keeps repeated build() calls from planting a second DebugTree, which would
            // log every line twice.
            if (targetLevel != PlanType2.NONE && Timber.forest().none { it is Timber.DebugTree }) {
                Timber.plant(Timber.DebugTree())
            }

            OwnershipStore.migrate(application)
            PurchaseAccessStore.syncFrom(application)

            // The two preference steps above run before Koin is started, and the InAppManager used
            // below comes from this Koin graph.
            KoinBootstrap.init(application)

            // Push the preflight settings into the global toggle.
            ScopedToggle.enabled = configPreflightEnabled
            // ScopedToggle is global, so building a second SDK overwrites the first one's
            // preflight settings.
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
                // A null parse result is turned into an error here so it is handled by the same
                // catch as malformed JSON.
                SdkGson.fromJson(bundledRaw, ConfigModel::class.java)
                    ?: error("Parsed bundled config is null for raw resource $bundledRawResId")
            } catch (e: Exception) {
                // The config error is reported before the throw, because build() aborts here and
                // none of the later steps run.
                BillingEvents.onConfigError("Failed to parse bundled config: ${e.message}")
                throw IllegalStateException(
                    "BelsaRen: Failed to parse bundled config JSON from raw resource $bundledRawResId. " +
                        "Ensure it matches ConfigModel schema.",
                    e
                )
            }
            // Sync the bundled config into the saved config prefs.
            primeOrReconcileConfigPrefs(
                application = application,
                bundledConfig = bundledConfig,
                bundledRawJson = bundledRaw,
                forceBundledConfig = forceBundledConfig
                        )
            // When forced, the bundled config becomes the override.
            if (forceBundledConfig) {
                // Forcing makes the bundled JSON the active override and records Override as the
                // config source.
                configOverride = bundledConfig
                rawConfigOverride = bundledRaw
                ConfigSourceStore.publishAndPersist(application, Override)
            } else {
                // When not forced, any saved source is cleared and Pending is recorded, so an
                // Override persisted by an earlier forced run does not carry over.
                configOverride = null
                rawConfigOverride = null
                clearSavedConfigSource(application)
                ConfigSourceStore.publishAndPersist(application, Pending)
            }

            // 3. Install defaults and start the remote config fetch.
            IapConfigFetcher2.installDefaultsAndFetch(
                application = application,
                bundledConfig = bundledConfig,
                bundledRawJson = bundledRaw,
                forceBundledConfig = forceBundledConfig,
                debugEnabled = debugEnabled,
                remoteConfigDebug = remoteConfigDebugKey,
                remoteConfigRelease = remoteConfigReleaseKey
            )

            // With no paywall config set, default features and free-vs-paid rows are built from
            // the application context.
            val resolvedPaywallConfig = paywallConfig ?: IapPaywallConfig(
                features = DefaultSdkConfig.defaultSdkPaywallFeatures(),
                rows = DefaultSdkConfig.defaultSdkFreeVsPaidRows(application)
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

            // The global instance and consumable ids are published before the override is copied
            // and billing is initialized, so those later steps run against this instance.
            BelsaRen.instance = instance
            BelsaRen.consumableProductIds = consumableProductIds

            // When the bundled config is forced, this carries it as the override; otherwise it
            // clears any override to null.
            instance.config.configOverride = configOverride
            instance.config.rawConfigOverride = rawConfigOverride

            // Initialize the billing client eagerly
            KoinBootstrap.getKoin().get<InAppManager>().initBilling()

            // Configure and start RevenueCat.
            RevenueCatBridge.build(application, revenueCatApiKey, revenueCatPremiumId, revenueCatRemoveAdsId)
            // The status bridge is started only after RevenueCatBridge.build has received the key
            // and entitlement ids.
            RevenueCatBridge.startGlobalStatusBridge()
            // The bridge object itself is stored as the instance's gateway.
            instance.rcGateway = RevenueCatBridge

            // Feed routing config built from the raw config
            RevenueCatBridge.updateRoutingConfig(RoutingConfigBridge.buildJson(instance.config.rawConfig))

            return instance
        }
    }
}
