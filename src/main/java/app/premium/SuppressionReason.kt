/*
 * The constants are EligibilityResult values themselves, so one can be dispatched as is.
 */
package app.premium

/** Why the exit popup was not shown (or showed its fallback); handed on as an [EligibilityResult]. */
enum class SuppressionReason : EligibilityResult {
    DisplayDisabled,
    AnotherPopupShowing,
    ActivityNotShowable,
    ShowFailed,
    NO_SKIN_RESOURCE,
}
