/*
 * Maps a plan-type string, ignoring case, to the plan rows that show: annual always, monthly for
 * double, triple, blank or null, and weekly only for triple.
 */
package app.paywall

object PlanVisibility {

    @JvmStatic
    fun showAnnual(planType: String?): Boolean = true

    @JvmStatic
    fun showMonthly(planType: String?): Boolean {
        val normalized = planType?.lowercase()
        return normalized == "double" || normalized == "triple" || normalized.isNullOrBlank()
    }

    @JvmStatic
    fun showWeekly(planType: String?): Boolean {
        val normalized = planType?.lowercase()
        return normalized == "triple"
    }
}
