/*
 * Immutable bundle of settings for a floating timer badge: plan ids, action, feature key and
 * display frequency.
 */
package app.premium

import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.data.model.FloatingBadgeAppearanceConfig
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * comparePlanId, timerConfig, variantConfig and badgeAppearance may be null, so readers must
 * handle each one being absent.
 */
data class FloatingTimerConfig(
    val configKey: String,
    val layoutVariant: Int,
    val action: String,
    val planId: String,
    val comparePlanId: String?,
    val dismissOnAction: Boolean,
    val timerConfig: TimerConfig?,
    val featureKey: String,
    val displayFrequency: DisplayFrequency,
    val variantConfig: VariantConfig?,
    val badgeAppearance: FloatingBadgeAppearanceConfig?,
)
