/*
 * Adapts Firebase Remote Config to ConfigSource. Defaults are pushed without waiting.
 * fetchAndActivate suspends until Firebase's task completes, then turns every active value into a
 * string and returns them as a RemoteConfigSnapshot. The Firebase instance is obtained lazily on
 * first use.
 */
package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FirebaseConfigSource : ConfigSource {
    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    override fun setDefaults(map: LinkedHashMap<String, Any>) {
        RemoteConfigLog.logInfo("Firebase: setDefaultsAsync(${map.size} key(s))")
        // The returned task is not awaited, so the defaults may still be applying when this method
        // returns.
        remoteConfig.setDefaultsAsync(map)
    }

    override suspend fun fetchAndActivate(
        name: String,
    ): RemoteConfigSnapshot {
        RemoteConfigLog.logInfo(
            "[$name] Firebase: fetchAndActivate() invoked (may hit network or Firebase's own cache)"
        )
        val task = remoteConfig.fetchAndActivate()
        // Suspend until the Firebase task completes.
        suspendCancellableCoroutine<Unit> { continuation ->
            task.addOnCompleteListener { completed ->
                val error = completed.exception
                // If the task fails, its exception is rethrown from the suspended call and no
                // snapshot is built.
                if (error != null) continuation.resumeWithException(error) else continuation.resume(Unit)
            }
        }
        val flatMap = remoteConfig.all.mapValues { it.value.asString() }
        RemoteConfigLog.logInfo(
            "[$name] Firebase: fetchAndActivate() completed — ${flatMap.size} key(s) activated"
        )
        return RemoteConfigSnapshot(flatMap)
    }
}
