package app.config

import remoteconfig.ConfigModule
import remoteconfig.configModule

object RawConfigFactory {
    fun buildRawConfigJson(
        debugKey: String,
        releaseKey: String,
        bundledJson: String,
        useDebugKey: Boolean,
    ): ConfigModule {
        // The module id is "iap"; the module's keys and reader are registered inside this block.
        return configModule(
            id = "iap",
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
