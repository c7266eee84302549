/*
 * Sealed root of config sources; RemoteSource is one of its subtypes.
 */
package paywall3

sealed class ConfigSource
