/*
 * Builds a manager's key from its non-blank ad name or else its type-specific name, then uses that
 * key to prefer remote config over local.
 */
package com.hm.admanagerx


/**
 * Only the two listed manager types are accepted; any other implementation throws.
 */
val AdConfigManagerRef.managerName: String
    get() = when (this) {
        is AdConfigManager -> name
        is DynamicAdConfigManager -> lookupKey
        else -> throw IllegalStateException("Unsupported AdConfigManagerRef: $this")
    }

fun AdConfigManagerRef.runtimeKey(): String =
    adConfig.adName.takeUnless(String::isBlank) ?: managerName

val AdConfigManagerRef.remoteConfig: AdConfig
    get() = adConfig.fetchAdConfigFromRemote(runtimeKey()) ?: adConfig
