/*
 * Builds a config module under a fixed id with one critical-priority key, whose string value
 * becomes an AdsRemoteConfigPayload.
 */
package com.hm.admanagerx

import remoteconfig.ConfigModule
import remoteconfig.Priority
import remoteconfig.configModule

private val TAG = "FirebaseRemoteConfig"
const val ADS_REMOTE_CONFIG_MODULE_ID = "ads_manager_x"

/** Builds the remote config module holding the ads JSON under [configKey]. */
fun createAdsConfigModule(
    configKey: String,
    defaultJson: String,
): ConfigModule =
    configModule(
        id = ADS_REMOTE_CONFIG_MODULE_ID,
    ) {
        // key returns an accessor for this entry's string, which build later calls with a reader.
        val adsJson = key(configKey) {
            defaultValue = defaultJson
            priority = Priority.CRITICAL
        }
        build { reader -> AdsRemoteConfigPayload(adsJson(reader)) }
    }
