/*
 * Accumulates product ids across register calls into concurrent sets, so a repeated id is stored
 * once and reads are safe during writes. The getters return list snapshots that later
 * registrations do not change.
 */
package config

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Product ids the billing layer has been asked for, kept so BillingManager can query them again
 * after a reconnect; consumable ids are consumed rather than acknowledged.
 */
object SubscriptionConfig {
    private val inAppIds = CopyOnWriteArraySet<String>()
    private val subscriptionIds = CopyOnWriteArraySet<String>()
    val consumableProductIds = CopyOnWriteArraySet<String>()

    fun register(subscriptionIds: List<String>, inAppIds: List<String>, consumableIds: Set<String>) {
        this.subscriptionIds.addAll(subscriptionIds)
        this.inAppIds.addAll(inAppIds)
        consumableProductIds.addAll(consumableIds)
    }

    /**
     * Returns a copy; changing the returned list does not affect the stored ids.
     */
    fun getAllInAppProductIds(): List<String> = inAppIds.toList()

    fun getAllProductIds(): List<String> = subscriptionIds.toList()
}
