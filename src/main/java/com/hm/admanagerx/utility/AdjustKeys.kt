package com.hm.admanagerx.utility

/**
 * Each subclass carries the Adjust event token for one event type.
 */
sealed class AdjustKeys(
    val key: String
) {
    // Replace with your own token

    object AdImpression : AdjustKeys("your_own_key")
}
