package albevel.ui

/**
 * Request to open a locked feature, with its config key and the callbacks for each outcome.
 */
data class AlbeVelAccessRequest(
    val configKey: String = "rewarded_vs_go_pro_popup",
    val onAccessGranted: () -> Unit,
    val onAccessDenied: (() -> Unit)? = null,
    val onDismissed: (() -> Unit)? = null,
    val showRewardedAd: ((adUnitId: String) -> Unit)? = null,
    val onCustomCta: ((configKey: String) -> Unit)? = null,
)
