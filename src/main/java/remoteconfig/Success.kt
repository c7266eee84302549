/*
 * Fetch outcome that carries the snapshot just activated and published.
 */
package remoteconfig

data class Success(val snapshot: RemoteConfigSnapshot) : FetchResult()
