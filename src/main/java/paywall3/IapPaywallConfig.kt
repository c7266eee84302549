package paywall3

import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig

/**
 * Configuration for paywall UI.
 */
data class IapPaywallConfig(
    val features: List<PaywallFeature>,
    val freeVsPaidRows: List<FreeVsPaidRowConfig> = emptyList(),
    val tintBenefitIcons: Boolean = true,
    val prioritizeHostContent: Boolean = false
)
