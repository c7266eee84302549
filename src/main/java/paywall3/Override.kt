/*
 * A ConfigSource case with no fields; as a data object, its toString prints Override.
 */
package paywall3

data object Override : ConfigSource()
