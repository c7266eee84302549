package app.paywall6

// ── Plan UI models ────────────────────────────────────────────────────────────

/**
 * Per-plan display model with all texts already formatted for the UI.
 */
data class PlanUiModel(
    val productId: String,
    val isPrimary: Boolean,
    val displayName: String,
    val formattedPrice: String,
    val periodLabel: String,
    val perMonthLine: String? = null,
    val saveBadgeText: String? = null,
    val hasFreeTrial: Boolean,
    val trialDurationLabel: String?,
    val billingNote: String = "",
)
