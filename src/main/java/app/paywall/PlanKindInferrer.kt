/*
 * Holds two independent mappers. One matches a billing period's unit word and count. The other
 * scans a product id for cadence tokens in a fixed priority order.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.BillingPeriod

/** Tells a plan's [PlanKind] from its billing period, or failing that from its product id. */
internal object PlanKindInferrer {

    /** P1W/P7D weekly, P2W bi-weekly, P1M monthly, P3M quarterly, P6M semi-annual, P1Y/P12M annual. */
    fun inferPlanKindFromPeriod(period: BillingPeriod): PlanKind {
        // Units are matched as exact lowercase words. Any other unit string, including the same
        // word in different case, gives UNKNOWN rather than OTHER.
        val n = period.unitCount
        return when (period.unit) {
            "week" -> when (n) { 1 -> PlanKind.WEEKLY; 2 -> PlanKind.BI_WEEKLY; else -> PlanKind.OTHER }
            "day" -> if (n == 14) PlanKind.BI_WEEKLY else PlanKind.OTHER
            "month" -> when (n) {
                1 -> PlanKind.MONTHLY
                3 -> PlanKind.QUARTERLY
                6 -> PlanKind.SEMI_ANNUAL
                12 -> PlanKind.ANNUAL
                else -> PlanKind.OTHER
            }
            "year" -> if (n == 1) PlanKind.ANNUAL else PlanKind.OTHER
            else -> PlanKind.UNKNOWN
        }
    }

    /** Reads the cadence from tokens in the id ("yearly_sub" is annual, "month_sub" monthly). */
    fun inferPlanKind(productId: String): PlanKind = when {
        // The checks run top to bottom and the first match wins, so the specific cadences are
        // tested before the bare "week" and "month". An id matching several checks takes the
        // earliest kind.
        ProductTypes.isLifetimeLike(productId) -> PlanKind.LIFETIME
        ProductTypes.matchesAnyToken(productId, "biweekly", "2week", "fortnight") -> PlanKind.BI_WEEKLY
        ProductTypes.matchesAnyToken(productId, "semiannual", "halfyear", "6month", "sixmonth") -> PlanKind.SEMI_ANNUAL
        ProductTypes.matchesAnyToken(productId, "quarter", "3month", "threemonth") -> PlanKind.QUARTERLY
        // Weekly is tested before annual and monthly, so an id that matches both "week" and "year"
        // reads as weekly.
        ProductTypes.matchesAnyToken(productId, "week") -> PlanKind.WEEKLY
        ProductTypes.matchesAnyToken(productId, "year", "annual", "12month") -> PlanKind.ANNUAL
        ProductTypes.matchesAnyToken(productId, "month") -> PlanKind.MONTHLY
        else -> PlanKind.UNKNOWN
    }
}
