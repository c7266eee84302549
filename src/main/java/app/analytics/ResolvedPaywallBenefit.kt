package app.analytics

/**
 * A paywall benefit with its title, description and icon sources resolved.
 */
data class ResolvedPaywallBenefit(
	val title: String,
	val description: String,
	val iconUrl: String?,
	val builderIconRes: Int,
	val benefitFallbackIconRes: Int,
)
