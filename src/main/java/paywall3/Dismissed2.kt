/*
 * Singleton dismissed result whose equality, fixed hash and "Dismissed" text all stay consistent.
 */
package paywall3

object Dismissed2 : PaywallResult2() {
    override fun equals(other: Any?): Boolean = this === other || other is Dismissed2

    override fun hashCode(): Int = -631901217

    override fun toString(): String = "Dismissed"
}
