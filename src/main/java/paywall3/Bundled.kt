/*
 * A ConfigSource case with no fields; as a data object, its toString prints Bundled.
 */
package paywall3

data object Bundled : ConfigSource()
