/*
 * Registers the debug and release keys, each defaulting to the bundled JSON, and builds a reader
 * that returns the value of the key useDebugKey selects.
 */
package app.config

import remoteconfig.ConfigModuleBuilder as KeyRegistry
import remoteconfig.ConfigReader as SnapshotHolder

class RawConfigModule(
    private val useDebugKey: Boolean,
    private val debugKey: String,
    private val releaseKey: String,
    private val bundledJson: String,
) : (KeyRegistry) -> Unit {
    override fun invoke(registry: KeyRegistry) {
        registry.key(debugKey) { defaultValue = bundledJson }
        registry.key(releaseKey) { defaultValue = bundledJson }
        registry.build { reader: SnapshotHolder ->
            val key = if (useDebugKey) debugKey else releaseKey
            // A key with no value yields bundledJson.
            reader.values[key] ?: bundledJson
        }
    }
}
