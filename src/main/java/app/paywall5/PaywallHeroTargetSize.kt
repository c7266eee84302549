/*
 * An immutable pair of width and height with value equality.
 */
package app.paywall5

data class PaywallHeroTargetSize(val width: Int, val height: Int)
