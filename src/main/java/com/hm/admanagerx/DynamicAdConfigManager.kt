/*
 * Keeps one manager per lookup key in a process-wide concurrent registry. getOrCreate installs a
 * copy of the given config on that key's manager, so the latest call's config wins; find and
 * findByRuntimeKey read the registry, and clearRegistry empties it.
 */
package com.hm.admanagerx

import androidx.annotation.Keep
import java.util.concurrent.ConcurrentHashMap

@Keep
class DynamicAdConfigManager private constructor(
    val lookupKey: String,
    override var adConfig: AdConfig
) : AdConfigManagerRef {
    companion object {
        private val registry = ConcurrentHashMap<String, DynamicAdConfigManager>()

        internal fun getOrCreate(
            lookupKey: String,
            config: AdConfig
        ): DynamicAdConfigManager {
            val normalizedConfig = config.copy()
            // If two threads create at once, putIfAbsent keeps the first registered manager and
            // the other instance is dropped.
            val manager = registry[lookupKey]
                ?: DynamicAdConfigManager(lookupKey, normalizedConfig).let { created ->
                    registry.putIfAbsent(lookupKey, created) ?: created
                }
            manager.adConfig = normalizedConfig
            return manager
        }

        internal fun find(lookupKey: String): DynamicAdConfigManager? = registry[lookupKey]

        internal fun findByRuntimeKey(runtimeKey: String): DynamicAdConfigManager? {
            // A linear scan over all managers that returns the first match.
            return registry.values.firstOrNull { it.runtimeKey() == runtimeKey }
        }

        internal fun clearRegistry() {
            registry.clear()
        }
    }
}
