/*
 * Stateless PaywallTrigger singleton, declared alongside Hidden in this package.
 */
package paywall3

object Visible : PaywallTrigger()
