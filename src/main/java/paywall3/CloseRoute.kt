/*
 * Defines a singleton Route that carries no data and is compared by identity alone.
 */
package paywall3

object CloseRoute : Route()
