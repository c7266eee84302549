package app.premium

/** Why an exit-intent popup was not shown although the surface was eligible. */
enum class SuppressionReason : EligibilityResult {
    DisplayDisabled,
    AnotherPopupShowing,
    ActivityNotShowable,
    ShowFailed,
    NO_SKIN_RESOURCE,
}
