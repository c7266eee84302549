/*
 * Describes a shown banner with its config key, layout variant, action, plan and dismiss flag,
 * plus optional timer, variant and badge appearance settings.
 */
package app.paywall6

import com.calnotec.inapp.sdk.data.model.FloatingBadgeAppearanceConfig
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

sealed class BannerState2 {
    /**
     * The last three fields are nullable, so a visible banner may have no timer, variant or badge
     * configuration.
     */
    data class Visible(
        val configKey: String,
        val layoutVariant: Int,
        val action: String,
        val planId: String,
        val dismissOnAction: Boolean,
        val timerConfig: TimerConfig?,
        val variantConfig: VariantConfig?,
        val badgeAppearance: FloatingBadgeAppearanceConfig?,
    ) : BannerState2()
}
