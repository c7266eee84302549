/*
 * Holds the icon, title and description resource ids for one paywall feature entry.
 */
package paywall3

data class PaywallFeature(
    val iconRes: Int,
    val titleRes: Int,
    val descriptionRes: Int,
)
