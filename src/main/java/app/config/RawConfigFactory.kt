package app.config

import remoteconfig.ParameterGroup
import remoteconfig.configModule

object RawConfigFactory {
    fun buildRawConfigJson(
        debugKey: String,
        releaseKey: String,
        bundledJson: String,
        useDebugKey: Boolean,
    ): ParameterGroup<String> {
        // The group id is empty and the namespace is fixed to "iap"; the module's keys and reader
        // are registered inside this block.
        return configModule<String>(
            id = "",
            namespace = "iap"
        ) {
            RawConfigModule(
                useDebugKey = useDebugKey,
                debugKey = debugKey,
                releaseKey = releaseKey,
                bundledJson = bundledJson,
            )(this)
        }
    }
}
