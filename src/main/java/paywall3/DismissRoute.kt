/*
 * Defines a data-free singleton Route that is distinct from CloseRoute and the nested routes.
 */
package paywall3

object DismissRoute : Route()
