/*
 * Fetch outcome that carries the snapshot kept as current after a failed fetch.
 */
package remoteconfig

data class KeptLastGood(val snapshot: RemoteConfigSnapshot) : FetchResult()
