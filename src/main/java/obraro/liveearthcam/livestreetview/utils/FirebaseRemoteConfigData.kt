/*
 * Gets the shared Firebase Remote Config instance, applies fetch settings to it and returns it, so
 * callers fetch values through the object `init` hands back.
 */
package obraro.liveearthcam.livestreetview.utils

import androidx.annotation.Keep

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

@Keep
class FirebaseRemoteConfigData {

    private lateinit var remoteConfig: FirebaseRemoteConfig

    fun init(): FirebaseRemoteConfig {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        // A minimum fetch interval of zero means cached values never count as fresh, so each fetch
        // may go to the server.
        val configSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        return remoteConfig
    }
}
