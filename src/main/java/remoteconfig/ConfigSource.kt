/*
 * The two steps a config backend offers: seeding defaults, and fetching with activation.
 */
package remoteconfig

/** Where RemoteConfigManager takes its defaults and activated values from (FirebaseConfigSource). */
interface ConfigSource {
    fun setDefaults(map: LinkedHashMap<String, Any>)

    suspend fun fetchAndActivate(name: String): RemoteConfigSnapshot
}
