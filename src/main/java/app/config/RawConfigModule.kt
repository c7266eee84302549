package app.config

import payload.StringPayloadEvent
import remoteconfig.KeyRegistry
import remoteconfig.SnapshotHolder

class RawConfigModule(
    private val useDebugKey: Boolean,
    private val debugKey: String,
    private val releaseKey: String,
    private val bundledJson: String,
) : (KeyRegistry) -> Unit {
    override fun invoke(registry: KeyRegistry) {
        // Both keys default to the same bundled JSON; only the selected one is read.
        registry.defineKey(debugKey, StringPayloadEvent(bundledJson, 1))
        registry.defineKey(releaseKey, StringPayloadEvent(bundledJson, 2))
        registry.configure = { reader: SnapshotHolder ->
            val key = if (useDebugKey) debugKey else releaseKey
            reader.snapshot.values[key] ?: bundledJson
        }
    }
}
