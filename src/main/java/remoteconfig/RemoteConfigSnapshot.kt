/*
 * Flat map of config keys to string values, which is empty until a fetch succeeds.
 */
package remoteconfig

data class RemoteConfigSnapshot(val values: Map<String, String>)
