package app.resources

import android.app.Application
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import core.AnalyticsTracker
import core.Billing
import core.ConfigManager
import app.paywall3.KoinLocator
import diagnostics.ConfigHealthChecker
import diagnostics.ConfigHealthRules
import app.paywall.EntitlementsRepository
import app.paywall.ScopedToggle
import exitpopup.ExitPopupOrchestrator
import exitpopup.SimpleSubExitPopup
import java.util.concurrent.ConcurrentHashMap
import albevel.ui.AlbeVelAccessRequest
import paywall.DisabledPaywallBridge
import paywall.PaywallBridge
import paywall3.AdLoader
import paywall3.IapLocalAssets
import paywall3.IapPaywallConfig
import paywall3.IapTheme
import paywall3.NativeAdProvider
import paywall3.NoPresentation
import paywall3.NoReport
import paywall3.PaywallEffect
import paywall3.PaywallSurface
import paywall3.Presentation
import paywall3.ReportPending
import paywall3.RewardedVsGoProFeature
import paywall3.SurfaceEventRecorder

/**
 * Holds an Application, not an Activity, so keeping it in the singleton does not pin a screen; the
 * suppression covers that stored reference.
 */
@Suppress("StaticFieldLeak")
class BelsaRen private constructor(val application: Application, val analyticsTracker: AdLoader, val privacyPolicyUrl: String, val termsOfServiceUrl: String, val baseAssets: IapLocalAssets, var iapTheme: IapTheme, var paywallConfig: IapPaywallConfig, val rewardedVsGoProFeatures: List<RewardedVsGoProFeature>, val nativeAdProvider: NativeAdProvider?) {

    internal val adSessionTracker = EntitlementsRepository()
    internal val billing = Billing()
    internal val config = ConfigManager(application)
    internal val state = AnalyticsTracker()

    /**
     * Starts as DisabledPaywallBridge so callers always find a bridge; volatile so a swap made on
     * one thread is seen by readers on others.
     */
    @Volatile
    internal var rcGateway: PaywallBridge = DisabledPaywallBridge

    companion object {
        const val FLOATING_VIEW_CONFIG_KEY = "floating_timer_view"

        /**
         * Volatile so a thread that reads a non-null instance sees the published reference.
         */
        @Volatile
        private var instance: BelsaRen? = null

        @Volatile
        private var globalPurchaseListener: ((Any?) -> Unit)? = null

        @Volatile
        private var paywallOutcomeListener: ((Any?) -> Unit)? = null

        @Volatile
        private var premiumScreenVisibilityListener: ((Any?) -> Unit)? = null

        @Volatile
        private var activeAlbeVelRequest: AlbeVelAccessRequest? = null

        /**
         * Fixed keys for popup experiences; membership is checked by exact string, so a renamed
         * config key silently falls outside this set.
         */
        val popupKeys = setOf("discount_popup", "discount_popup_banner", "discount_remove_ads_popup", "remove_ads_popup","remove_ads_floating_timer","remove_ads_banner_experience","discount_fullscreen_banner","rewarded_vs_go_pro_popup","exit_popup_bottom_sheet","exit_popup_dialog","subscription_exit_bottom_sheet","subscription_exit_dialog","inapp_exit_bottom_sheet","inapp_exit_dialog")

        /** One event recorder per paywall surface, each carrying that surface's paywall presentation. */
        private val paywallEmitters = PaywallSurface.entries.associateWith { SurfaceEventRecorder(Presentation.Paywall(it)) }

        /**
         * Concurrent map so flows can be added and removed from several threads without external
         * locking.
         */
        val activeFlows = ConcurrentHashMap<Any, Any>()

        /** Recorder for events that belong to no paywall surface. */
        private val defaultEmitter = SurfaceEventRecorder(NoPresentation)

        /**
         * Replaced as a whole set rather than mutated, so readers always see one consistent
         * snapshot.
         */
        @Volatile
        private var activeKeys: Set<String> = emptySet()
    }

    internal fun getRemoveAdsBannerConfigByKey(key: String): RemoveAdsBannerConfig = config.getRemoveAdsBannerConfigByKey(key)

    fun getConfig(): ConfigModel? = config.getConfig()

    /**
     * Resolved from Koin on each call, so the instance's lifetime follows the Koin definition, not
     * this object.
     */
    internal fun getExitPopupOrchestrator(): ExitPopupOrchestrator {
        return KoinLocator.getKoin().get<ExitPopupOrchestrator>()
    }

    internal fun getSimpleSubscriptionExitPopupOrchestrator(): SimpleSubExitPopup {
        return KoinLocator.getKoin().get<SimpleSubExitPopup>()
    }

    internal fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig = config.getRewardedPopupConfigByKey(key)


    internal fun getBannerConfigByKey(key: String): BannerConfig = config.getBannerConfigByKey(key)

    /** Config health check: [NoReport] when the checker is disabled, [ReportPending] when no config is
     *  loaded yet, otherwise a [PaywallEffect.Report] with the check result. */
    fun runConfigPreflightCheck(): PaywallEffect =
        if (!ScopedToggle.enabled) NoReport
        else getConfig()
            ?.let { PaywallEffect.Report(ConfigHealthChecker.check(it, ConfigHealthRules)) }
            ?: ReportPending
}
