/*
 * Holds the subscription and in-app product id lists, both empty by default.
 */
package app.premium

data class SubscriptionConfig(
    val subscriptionIds: List<String> = emptyList(),
    val inAppIds: List<String> = emptyList()
)
