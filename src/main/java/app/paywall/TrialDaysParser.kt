/*
 * Turns period strings such as P7D into approximate days, with months counted as 30 and years as
 * 365, and derives on which trial day a reminder falls.
 */
package app.paywall

import kotlin.math.max

object TrialDaysParser {

    const val DEFAULT_REMINDER_DAYS_BEFORE_END = 1

    fun parseTrialDays(rawValue: String?): Int? {
        if (rawValue.isNullOrBlank()) return null
        val input = rawValue.trim().uppercase()
        if (!input.startsWith("P")) return null

        val numberAndUnit = input.drop(1)
        if (numberAndUnit.isEmpty()) return null

        // Only the leading digits are read, but the unit is the last character, so P2W gives 14
        // while P1W2D gives 1.
        val amount = numberAndUnit
            .takeWhile { it.isDigit() }
            .toIntOrNull()
            ?: return null

        if (amount < 0) return null

        return when {
            numberAndUnit.endsWith("D") -> amount
            numberAndUnit.endsWith("W") -> amount * 7
            numberAndUnit.endsWith("M") -> amount * 30
            numberAndUnit.endsWith("Y") -> amount * 365
            else -> null
        }
    }

    /**
     * With the default, a 7-day trial gives 6; the result never drops below 0.
     */
    fun reminderLeadDays(trialDays: Int, daysBefore: Int = DEFAULT_REMINDER_DAYS_BEFORE_END): Int {
        if (trialDays <= 0) return 0
        return max(0, trialDays - daysBefore)
    }
}
