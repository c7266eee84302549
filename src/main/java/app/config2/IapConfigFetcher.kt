/*
 * Waits one second, asks the remote fetcher for a config JSON string, then settles on one of four
 * outcomes, and each one writes prefs and/or publishes a config source through ConfigSourceStore.
 * With skipPersist only the source is published. Missing, blank or identical remote JSON settles
 * on the bundled config. Other remote JSON is merged over the bundled JSON by ConfigJsonMerger,
 * parsed into a ConfigModel and saved, and routing, billing and preflight are then refreshed. A
 * parse that yields null, or any exception, restores the bundled config pair and publishes a
 * source with usedBundledFallback = false.
 */
package app.config2

import android.app.Application
import app.config3.saveConfigPair
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import paywall.RoutingConfigBridge
import paywall3.BillingEvents
import paywall3.ConfigSourceStore
import remoteconfig.RemoteConfigModule as RemoteFetcher
import timber.log.Timber

/**
 * key is used only in log and error messages. bundledJson is the text that remote JSON is compared
 * against, and bundledConfig is the model written back whenever the bundled pair is restored.
 */
internal class IapConfigFetcher(
    private val app: Application,
    private val bundledJson: String,
    private val bundledConfig: ConfigModel,
    private val key: String,
    private val remoteFetcher: RemoteFetcher?,
    private val skipPersist: Boolean,
) {

    suspend fun fetch() {
        // The one-second suspension always runs before the remote fetcher is queried, even when
        // remoteFetcher is null.
        delay(1.seconds)
        val remoteJson: String? = if (remoteFetcher == null) {
            null
        } else {
            // Waits up to 5000 ms for the fetcher. Any result that is not a String becomes null,
            // so outside skipPersist mode it takes the bundled settle path.
            remoteFetcher.awaitReady(5000L) as? String
        }
        Timber.tag("IapConfigFetcher")
        Timber.d("remoteJson: $remoteJson")
        // Test/override mode: remote values are not persisted, but the resolved source is still published.
        if (skipPersist) {
            Timber.tag("IapConfigFetcher")
            Timber.d("skipRemotePersist=true — remote values not persisted (test/override mode)")
            // Here the source is resolved with winnerIsRemote = true and the raw remote JSON,
            // which may be null, and the method returns before any prefs are written.
            ConfigSourceStore.publishAndPersist(
                app,
                IapConfigFetcher2.resolveSettledSource(winnerIsRemote = true, rawFetched = remoteJson, bundledJson = bundledJson),
            )
            return
        }
        try {
            Timber.tag("IapConfigFetcher"); Timber.d("resolved RC value for key=%s", key)
            // Blank, missing or identical remote JSON settles on the bundled config.
            if (remoteJson == null || remoteJson.isBlank() || remoteJson == bundledJson) {
                // Identical means exact string equality, so remote JSON that differs from
                // bundledJson only in whitespace or key order goes through the merge path instead.
                val s = IapConfigFetcher2.persistBundledSettle(app, bundledConfig, bundledJson, remoteJson)
                // Only the log level and text depend on the reason: a non-blank remote that
                // matched bundled logs at debug, while null or blank logs a warning.
                if (remoteJson != null && !remoteJson.isBlank()) { Timber.tag("IapConfigFetcher"); Timber.d("settled Bundled — prefs reset to bundled (identical remote) source=%s", s) }
                else { Timber.tag("IapConfigFetcher"); Timber.w("remote JSON is blank for key=%s — settled Bundled, prefs reset to bundled source=%s", key, s) }
                IapConfigFetcher2.runPreflightIfEnabled(app, bundledConfig); return
            }

            // Top-level merge: remote wins for every present key; bundled fills only what remote lacks.
            val merged = ConfigJsonMerger.mergeTopLevel(bundledJson, remoteJson)
            val json = merged.json
            // Both a Gson exception and a null result give parsed = null here, so malformed JSON
            // reaches the error branch below. Because mergeTopLevel returns the remote string
            // unchanged when its own merge fails, json can be the raw remote text.
            val parsed = runCatching { SdkGson.fromJson(json, ConfigModel::class.java) as ConfigModel }.getOrNull()

            if (parsed != null) {
                // The parsed model and the exact merged string are saved together so the stored
                // pair matches.
                app.saveConfigPair(parsed, json)
                val source = IapConfigFetcher2.resolveSettledSource(
                    winnerIsRemote = false,
                    rawFetched = remoteJson,
                    bundledJson = bundledJson,
                    usedBundledFallback = true,
                )
                ConfigSourceStore.publishAndPersist(app, source)
                Timber.tag("IapConfigFetcher")
                Timber.d(
                    "remote config merged and saved to prefs source=%s filledFromBundled=%s",
                    source,
                    merged.filledFromBundled,
                )
                // Mirror the merged routing subset onto the gateway.
                BelsaRen.getInstanceOrNull()?.rcGateway
                    ?.updateRoutingConfig(RoutingConfigBridge.buildJson(json))
                // Runs only after the merged config has been saved and its source published.
                IapConfigFetcher2.refreshBillingAfterConfigChange()
                // Preflight gets the merged model here, while the bundled settle path passes
                // bundledConfig.
                IapConfigFetcher2.runPreflightIfEnabled(app, parsed); return
            }
            // Remote JSON that does not parse as config: restore the bundled pair and report the error.
            val msg = "RC JSON parse returned null for key=$key — JSON may be malformed"
            Timber.tag("IapConfigFetcher")
            Timber.e(msg)
            // Restores the bundled pair so that prefs do not keep an earlier remote config after a
            // failed parse.
            app.saveConfigPair(bundledConfig, bundledJson)
            ConfigSourceStore.publishAndPersist(
                app,
                IapConfigFetcher2.resolveSettledSource(
                    winnerIsRemote = false,
                    rawFetched = remoteJson,
                    bundledJson = bundledJson,
                    usedBundledFallback = false,
                ),
            )
            // The config error event is raised only on this null-parse path. The exception path
            // below restores and publishes the same way but does not raise it.
            BillingEvents.onConfigError(msg)
        } catch (e: Exception) {
            Timber.tag("IapConfigFetcher")
            Timber.e(e, "parse/save after fetch failed")
            // Any exception from the merge, parse, save, publish, routing, billing or preflight
            // steps inside the try lands here, after which the bundled pair is written again.
            app.saveConfigPair(bundledConfig, bundledJson)
            ConfigSourceStore.publishAndPersist(
                app,
                IapConfigFetcher2.resolveSettledSource(
                    winnerIsRemote = false,
                    rawFetched = remoteJson,
                    bundledJson = bundledJson,
                    usedBundledFallback = false,
                ),
            )
        }
    }
}
