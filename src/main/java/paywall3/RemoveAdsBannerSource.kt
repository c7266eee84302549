package paywall3

/**
 * Source of a remove-ads banner: the config key that placed it, the banner
 * variant, the action type and the entry point.
 */
data class RemoveAdsBannerSource(
  val configKey: String,
  val bannerVariant: Int,
  val actionType: String,
  val entryPoint: String = "remove_ads_banner",
)
