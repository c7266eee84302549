package com.hm.admanagerx


// Null when there is no fallback config or it is not meant to be shown.
fun AdConfigManagerRef.fallbackCacheKey(): String? = remoteConfig.fallbackConfig
    ?.takeIf { it.isAdShow }
    ?.let { it.adName.takeUnless(String::isBlank) ?: runtimeKey() }

/**
 * When the ad JSON was updated, the screen's own adName wins if not blank; otherwise the manager's
 * runtime key is always used.
 */
fun resolveInScreenAdCacheKey(
    adConfigManager: AdConfigManagerRef,
    adConfig: AdConfig,
    isAdJsonUpdate: Boolean
) = when {
    isAdJsonUpdate -> adConfig.adName.takeUnless(String::isBlank) ?: adConfigManager.runtimeKey()
    else -> adConfigManager.runtimeKey()
}
