/*
 * Holds one nullable flag. Because it starts as null, the first call returns true, and repeated
 * picks with the same trial state return false.
 */
package app.paywall5

/** Remembers whether the selected plan has a free trial, to tell when a new pick switches between trial and non-trial. */
class PlanSelectionState {
    private var selectedHasTrial: Boolean? = null

    /** True when this pick changes the trial/non-trial state (the first pick always does). */
    fun onPlanSelected(hasTrial: Boolean): Boolean {
        if (selectedHasTrial == hasTrial) return false
        selectedHasTrial = hasTrial
        return true
    }
}
