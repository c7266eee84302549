/*
 * Supplies the two splash ad entries by looking each name up in a JSON list read from the
 * new_ads_release remote config key, falling back to a built-in default when the value is blank,
 * unparsable or lacks that name. The parsed list is cached until clear() drops it.
 */
package obraro.liveearthcam.livestreetview.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Splash ad formats read from the "new_ads_release" remote config, with built-in defaults.
 */
object SplashAdFormat {

    const val BANNER_AD = 1
    const val NATIVE_AD = 2
    const val INTER_AD = 3
    const val APP_OPEN_AD = 4

    private val fullScreenDefault = Entry(
        adName = "HANDLE_SPLASH_INTER_APP_OPEN_AD",
        isAdShow = true,
        adType = INTER_AD,
        returningAdType = INTER_AD,
    )

    private val bannerDefault = Entry(
        adName = "HANDLE_SPLASH_BANNER_NATIVE_AD",
        isAdShow = true,
        adType = BANNER_AD,
        returningAdType = 0,
    )

    @Volatile private var cached: List<Entry>? = null

    data class Entry(
        @SerializedName("adName")        val adName: String? = null,
        @SerializedName("isAdShow")      val isAdShow: Boolean? = null,
        @SerializedName("adType")        val adType: Int? = null,
        @SerializedName("returningAdType") val returningAdType: Int? = null,
    )

    fun clear() { cached = null }

    fun fullScreen(): Entry =
        entry("HANDLE_SPLASH_INTER_APP_OPEN_AD") ?: fullScreenDefault

    fun bannerNative(): Entry =
        entry("HANDLE_SPLASH_BANNER_NATIVE_AD") ?: bannerDefault

    // Looks the entry up in the cached list, or parses and caches the remote config list first.
    private fun entry(name: String): Entry? {
        // Once a list is cached, a missing name returns null without reparsing, so the default
        // wins until clear() is called.
        cached?.let { return it.firstOrNull { e -> e.adName == name } }
        val raw = FirebaseRemoteConfig.getInstance().getString("new_ads_release")
        // A blank value caches nothing, so the next lookup reads remote config again.
        if (raw.isBlank()) return null
        return try {
            val type = object : TypeToken<List<Entry>>() {}.type
            val list: List<Entry>? = Gson().fromJson<List<Entry>>(raw, type)
            list?.also { cached = it }
                ?.firstOrNull { it.adName == name }
        } catch (e: Exception) {
            // Malformed JSON is not cached either, so each later lookup retries parsing.
            null
        }
    }
}
