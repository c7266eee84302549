/*
 * Immutable settings for the remove-ads banner; variantConfig is required, while planId and
 * comparePlanId may be null.
 */
package app.premium

import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import com.calnotec.inapp.sdk.data.model.VariantConfig

data class RemoveAdBannerConfig(
    val layoutVariant: Int, val action: String, val planId: String?, val comparePlanId: String?,
    val variantConfig: VariantConfig, val featureKey: String, val displayFrequency: DisplayFrequency,
)
