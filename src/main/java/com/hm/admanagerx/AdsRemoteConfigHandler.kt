package com.hm.admanagerx

import android.util.Log
import remoteconfig.AwaitableConfigModule
import remoteconfig.RemoteConfigModule
import remoteconfig.RemoteConfigSdk

object AdsRemoteConfigHandler {
    private const val TAG = "FirebaseRemoteConfig"
    private const val MODULE_NAME = "ads_manager_x"

    // Looks up the ads module registered with RemoteConfigSdk; fails if register() was never called.
    private fun getHandler(): RemoteConfigModule =
        RemoteConfigSdk.modules[MODULE_NAME] as? RemoteConfigModule
            ?: throw IllegalStateException(
                "Ads Remote Config module not registered \u2014 call AdsRemoteConfigHandler.register(...) after RemoteConfigSdk.init"
            )

    /**
     * Suspends until the registered ads config module is ready and
     * returns its payload.
     *
     * @param timeoutMs timeout in milliseconds handed to the module.
     */
    suspend fun getConfig(timeoutMs: Long): AdsRemoteConfigPayload {
        Log.i(TAG, "awaitReady started timeoutMs=$timeoutMs")
        // Wall-clock timing is used only for the log line below, not for enforcing the timeout.
        val startedAt = System.currentTimeMillis()

        // Both casts throw ClassCastException if the registered module is not awaitable or returns
        // a different payload type.
        val result = (getHandler() as AwaitableConfigModule).awaitReady(timeoutMs) as AdsRemoteConfigPayload

        val elapsed = System.currentTimeMillis() - startedAt
        Log.i(TAG, "awaitReady finished in ${elapsed}ms jsonLength=${result.adsConfigJson.length}")
        return result
    }


    /**
     * Registers the ads config module, built from [configKey] and
     * [defaultJson], with [RemoteConfigSdk].
     *
     * @param configKey the Remote Config parameter key of the ads config.
     * @param defaultJson default JSON for the module.
     */
    fun register(configKey: String, defaultJson: String) {
        Log.i(TAG, "register module=$MODULE_NAME key=$configKey defaultJsonLength=${defaultJson.length}")
        // Must run after RemoteConfigSdk.init; getConfig throws until this has been called.
        RemoteConfigSdk.register(createAdsConfigModule(configKey, defaultJson))
    }


}
