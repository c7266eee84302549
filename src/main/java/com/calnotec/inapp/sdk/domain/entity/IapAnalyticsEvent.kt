/*
 * Sealed base for analytics events; every subclass must supply its name.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
sealed class IapAnalyticsEvent {
    abstract val name: String
}
