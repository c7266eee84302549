package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

/**
 * Sealed class representing all monetization components that can be displayed.
 */
@Keep
sealed class MonetizationComponent {

    /**
     * Floating view component.
     */
    data class FloatingView(
        val priority: Int,
        val layoutVariant: Int,
        val durationMs: Long = 0L
    ) : MonetizationComponent()
}
