/*
 * Immutable title, description and icon resource for one trial step.
 */
package app.paywall6

data class TrialStepConfig(
    val title: String,
    val description: String,
    val iconRes: Int = 0
)
