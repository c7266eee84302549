/*
 * Holds subscription product ids and one-time in-app ids in two separate lists.
 */
package app.premium

data class ProductIdsParam(val subscriptionIds: List<String>, val inAppIds: List<String>)
