/*
 * Turns a BillingPeriod into localized paywall text by matching its unit string against day, week,
 * month and year and picking a string resource from PaywallStrings or BillingDurations. The per,
 * display and unit-word labels read unitCount, while the duration and first labels read count.
 * firstLabel delegates to durationLabel or unitWord, and durationLabel delegates to
 * durationForCount; no state is kept between calls.
 */
package com.calnotec.inapp.sdk.data.model

import android.content.res.Resources
import app.resources.BillingDurations
import app.resources.PaywallStrings
import java.util.Locale

public object BillingPeriodLabels {

    /**
     * A blank or unrecognized unit yields an empty string. Any unitCount of 1 or below, including
     * 0, takes the singular resource, so a month period with unitCount 3 uses billing_per_n_months
     * with 3 as its argument.
     */
    public fun perLabel(period: BillingPeriod, resources: Resources): String {
        if (period.unit.isBlank()) return ""
        val n = period.unitCount
        return when (period.unit) {
            "day" -> if (n > 1) {
                resources.getString(PaywallStrings.billing_per_n_days, n)
            } else {
                resources.getString(PaywallStrings.billing_per_day)
            }

            "week" -> if (n > 1) {
                resources.getString(PaywallStrings.billing_per_n_weeks, n)
            } else {
                resources.getString(PaywallStrings.billing_per_week)
            }

            "month" -> if (n > 1) {
                resources.getString(PaywallStrings.billing_per_n_months, n)
            } else {
                resources.getString(PaywallStrings.billing_per_month)
            }

            "year" -> if (n > 1) {
                resources.getString(PaywallStrings.billing_per_n_years, n)
            } else {
                resources.getString(PaywallStrings.billing_per_year)
            }

            else -> ""
        }
    }

    /**
     * Unlike the other labels there is no blank check, so a blank or unrecognized unit is returned
     * unchanged.
     */
    public fun unitWord(period: BillingPeriod, resources: Resources): String {
        return when (period.unit) {
            "day" -> resources.getString(PaywallStrings.billing_unit_day)
            "week" -> resources.getString(PaywallStrings.billing_unit_week)
            "month" -> resources.getString(PaywallStrings.billing_unit_month)
            "year" -> resources.getString(PaywallStrings.billing_unit_year)
            else -> period.unit
        }
    }

    public fun durationLabel(period: BillingPeriod, resources: Resources): String {
        if (period.unit.isBlank()) return ""
        return durationForCount(period.unit, period.count, resources)
    }

    /**
     * Chooses by count, not unitCount: count 3 on a week period goes through the plural duration
     * resource, while count 1 gives only the unit word.
     */
    public fun firstLabel(period: BillingPeriod, resources: Resources): String {
        return if (period.count > 1) {
            durationLabel(period, resources)
        } else {
            unitWord(period, resources)
        }
    }

    public fun displayLabel(period: BillingPeriod, resources: Resources): String {
        if (period.unit.isBlank()) return ""
        val n = period.unitCount
        if (n > 1) {
            return when (period.unit) {
                "day" -> resources.getString(PaywallStrings.billing_display_every_n_days, n)
                "week" -> resources.getString(PaywallStrings.billing_display_every_n_weeks, n)
                "month" -> resources.getString(PaywallStrings.billing_display_every_n_months, n)
                "year" -> resources.getString(PaywallStrings.billing_display_every_n_years, n)
                else -> ""
            }
        }
        return when (period.unit) {
            "day" -> resources.getString(PaywallStrings.billing_display_daily)
            "week" -> resources.getString(PaywallStrings.billing_display_weekly)
            "month" -> resources.getString(PaywallStrings.billing_display_monthly)
            "year" -> resources.getString(PaywallStrings.billing_display_yearly)
            else -> {
                // Reached only for an unrecognized unit with unitCount of 1 or below. The first
                // character is uppercased with Locale.ROOT so the device locale does not change
                // the result, turning quarter into Quarter.
                val u = period.unit
                if (u.isEmpty()) u
                else u[0].uppercase(Locale.ROOT) + u.substring(1)
            }
        }
    }

    private fun durationForCount(unit: String, count: Int, resources: Resources): String {
        // count is passed twice, once to select the plural form and once as the format argument.
        // Units without a resource fall back to English text: quarter with count 3 gives 3
        // quarters, and any count of 1 or below gives 1 quarter.
        return when (unit) {
            "month" -> resources.getQuantityString(
                BillingDurations.billing_duration_months,
                count,
                count
            )

            "year" -> resources.getQuantityString(
                BillingDurations.billing_duration_years,
                count,
                count
            )

            "day" -> resources.getQuantityString(BillingDurations.billing_duration_days, count, count)
            "week" -> resources.getQuantityString(BillingDurations.billing_duration_weeks, count, count)
            else -> if (count > 1) {
                "$count ${unit}s"
            } else {
                "1 $unit"
            }
        }
    }
}
