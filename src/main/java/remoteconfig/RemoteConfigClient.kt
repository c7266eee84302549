/*
 * One suspending call that waits up to a timeout for a snapshot.
 */
package remoteconfig

/** What a host asks of the remote config client (RemoteConfigManager): the config once usable. */
interface RemoteConfigClient {
    suspend fun awaitReady(timeoutMs: Long): RemoteConfigSnapshot
}
