/*
 * Reads the ad-reuse switches from Firebase Remote Config. Each switch uses its fetched remote
 * value only. A default or static value, or any exception, gives true, so reuse stays on until a
 * fetched config turns it off.
 */
package obraro.liveearthcam.livestreetview.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object AdReuseControls {
    const val SPLASH_AD_REUSE_ON_HOME = "splash_ad_reuse_on_home"
    const val CATEGORIES_BACK_INTER_REUSE_ON_OPEN = "categories_back_inter_reuse_on_open"
    const val LIVE_EARTH_BACK_INTER_REUSE_ON_OPEN = "live_earth_back_inter_reuse_on_open"
    const val FEATURE_BACK_INTER_REUSE_ON_OPEN = "feature_back_inter_reuse_on_open"
    const val SPLASH_INTER_REUSE_ON_LANGUAGE = "splash_inter_reuse_on_language"

    fun splashAdReuseOnHome() = enabled(SPLASH_AD_REUSE_ON_HOME)

    fun splashInterReuseOnLanguage() = enabled(SPLASH_INTER_REUSE_ON_LANGUAGE)

    /**
     * Maps an ad key to its switch; any other key gives false. For example, "FEATURE_BACK_INTER"
     * gives false when the remote value is "false", and true before any fetch.
     */
    fun allowsEnterReuse(adKey: String): Boolean = when (adKey) {
        "CATEGORIES_INTER_AD" -> enabled(CATEGORIES_BACK_INTER_REUSE_ON_OPEN)
        "LIVE_EARTH_INTER_AD" -> enabled(LIVE_EARTH_BACK_INTER_REUSE_ON_OPEN)
        "FEATURE_BACK_INTER" -> enabled(FEATURE_BACK_INTER_REUSE_ON_OPEN)
        else -> false
    }

    private fun enabled(key: String): Boolean = runCatching {
        val config = FirebaseRemoteConfig.getInstance().getValue(key)
        if (config.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) config.asBoolean() else true
    }.getOrDefault(true)

}
