/*
 * Sets up in-app purchase configuration from a bundled default plus remote config, then settles
 * which source is in use. installDefaultsAndFetch registers a remote config module built from both
 * keys and hands the actual fetch to IapConfigFetcher on a background coroutine, so it returns at
 * once. The internal helpers let that fetch re-initialise billing, run optional preflight checks,
 * classify the resulting ConfigSource, and persist the bundled pair together with that source.
 */
package app.config2

import android.app.Application
import android.content.Context
import app.config.RawConfigFactory
import app.config3.saveConfigPair
import diagnostics.ConfigHealthChecker as ConfigPreflightChecker
import diagnostics.ConfigHealthRules as PreflightDefaults
import app.paywall.ScopedToggle as PreflightSettings
import app.resources.BelsaRen as InAppSdk
import com.calnotec.inapp.sdk.data.model.ConfigModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.paywall3.KoinLocator as SdkKoinComponent
import paywall3.InAppManager as BillingController
import paywall3.Bundled
import paywall3.ConfigSource
import paywall3.ConfigSourceStore
import paywall3.Override
import paywall3.RemoteSource
import paywall3.BillingEvents as SdkEvents
import remoteconfig.RemoteConfigModule as RemoteConfigFetcher
import remoteconfig.RemoteConfigSdk
import timber.log.Timber

object IapConfigFetcher2 {
    private const val TAG = "IapConfigFetcher"


    /**
     * Every call to installDefaultsAndFetch launches into this shared scope on the Default
     * dispatcher, which is not tied to any component lifecycle.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    @JvmStatic
    @JvmOverloads
    fun installDefaultsAndFetch(
        application: Application,
        bundledModel: ConfigModel,
        bundledRawJson: String,
        skipRemotePersist: Boolean,
        useDebugKey: Boolean,
        remoteConfigDebugKey: String = "in_app_purchase_debug",
        remoteConfigReleaseKey: String = "in_app_purchase_release",
    ) {
        Timber.tag(TAG)
        Timber.d("installDefaultsAndFetch: skipRemotePersist=%b debugKey=%s releaseKey=%s", skipRemotePersist, remoteConfigDebugKey, remoteConfigReleaseKey)

        val raw = RawConfigFactory.buildRawConfigJson(remoteConfigDebugKey, remoteConfigReleaseKey, bundledRawJson, useDebugKey)
        RemoteConfigSdk.register(raw)
        // This is null when the module registered under raw.id is not a RemoteConfigFetcher; the
        // fetch still runs with that null.
        val fetcher = RemoteConfigSdk.modules[raw.id] as? RemoteConfigFetcher
        // Only one key is active; for example, useDebugKey true selects in_app_purchase_debug
        // under the defaults.
        val activeKey = if (useDebugKey) remoteConfigDebugKey else remoteConfigReleaseKey
        scope.launch { IapConfigFetcher(application, bundledRawJson, bundledModel, activeKey, fetcher, skipRemotePersist).fetch() }
    }

    internal fun refreshBillingAfterConfigChange() {
        runCatching {
            if (InAppSdk.getInstanceOrNull() == null) {
                // runCatching is inline, so this returns from the whole function, and billing is
                // not touched before the SDK instance exists.
                return
            }
            SdkKoinComponent.getKoin().get<BillingController>().initBilling()
        }.onFailure { e ->
            Timber.tag(TAG)
            Timber.w(e, "refreshBillingAfterConfigChange skipped")
        }
    }

    internal fun runPreflightIfEnabled(application: Application, model: ConfigModel) {
        if (!PreflightSettings.enabled) {
            return
        }
        val report = ConfigPreflightChecker.check(model, PreflightDefaults)
        Timber.tag(TAG)
        Timber.d("config preflight: %d finding(s), offeringsResolved=%b", report.findings.size, report.offeringsResolved)
        // The report is forwarded to BillingEvents whatever the number of findings.
        SdkEvents.onConfigHealthReport(report)
    }

    /**
     * Override (winnerIsRemote) wins over everything. A blank or null remote value, or one identical
     * to the bundled JSON, counts as Bundled; otherwise usedBundledFallback (remote merged over
     * bundled) decides between RemoteSource and Bundled.
     */
    internal fun resolveSettledSource(
        winnerIsRemote: Boolean,
        rawFetched: String?,
        bundledJson: String,
        usedBundledFallback: Boolean = true,
    ): ConfigSource =
        when {
            winnerIsRemote -> Override
            // For example, a rawFetched of "{}" that differs from bundledJson, with the default
            // usedBundledFallback, yields RemoteSource; a whitespace-only value falls through to
            // Bundled.
            rawFetched != null && !rawFetched.isBlank() -> {
                if (rawFetched == bundledJson) {
                    Bundled
                } else if (usedBundledFallback) {
                    RemoteSource
                } else {
                    Bundled
                }
            }
            else -> Bundled
        }

    internal fun persistBundledSettle(
        context: Context,
        bundledModel: ConfigModel,
        bundledRawJson: String,
        remoteJson: String?,
    ): ConfigSource {
        // The bundled pair is saved first, even when remoteJson would still classify as
        // RemoteSource under the default fallback flag.
        context.saveConfigPair(bundledModel, bundledRawJson)
        val source = resolveSettledSource(false, remoteJson, bundledRawJson)
        // Publishes the source and stores it, so later readers see the same settled value.
        ConfigSourceStore.publishAndPersist(context, source)
        return source
    }
}
