/*
 * Wraps the ads config JSON string that AdsRemoteConfigHandler.getConfig returns.
 */
package com.hm.admanagerx

data class AdsRemoteConfigPayload(
    val adsConfigJson: String = "",
)
