/*
 * A ConfigSource case with no fields; as a data object, its toString prints Pending.
 */
package paywall3

data object Pending : ConfigSource()
