/*
 * Stateless PaywallTrigger singleton; as a plain object, its equality is identity.
 */
package paywall3

object Hidden : PaywallTrigger()
