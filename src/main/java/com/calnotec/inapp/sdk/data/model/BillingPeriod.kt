/*
 * Reads an ISO 8601 duration such as P1M or P3M as a billing unit and amount, which a cycle count
 * can override, and derives English labels from them. The unit comes from the final letter, and
 * the amount comes from the first run of digits, defaulting to 1.
 */
package com.calnotec.inapp.sdk.data.model

data class BillingPeriod(val iso: String, val cycleCount: Int = 1) {

    val unit: String
        get() = when {
            iso.endsWith("Y") -> "year"
            iso.endsWith("M") -> "month"
            // P7D counts as one week; unitCount returns 1 for it so labels read "week" rather than
            // "7 weeks".
            iso.endsWith("W") || iso == "P7D" -> "week"
            iso.endsWith("D") -> "day"
            else -> ""
        }

    val unitCount: Int
        get() = if (iso == "P7D") {
            1
        } else {
            ("\\d+".toRegex().find(iso)?.value?.toIntOrNull() ?: 1)
        }

    /** ISO amount segment only (e.g. `P1M` → 1). Ignores [cycleCount]. */
    private val isoUnitCount: Int
        get() = unitCount

    val count: Int
        get() = when {
            // A cycleCount above 1 replaces the ISO amount. P1M with cycleCount 3 gives count 3
            // and durationLabel "3 months", while perLabel stays "/month".
            cycleCount > 1                                             -> cycleCount
            else                                                       -> isoUnitCount
        }

    val displayLabel: String
        get() = if (unit.isBlank()) "" else when {
            // P3M gives "Every 3 months", and P1Y gives "Yearly".
            isoUnitCount > 1 -> "Every $isoUnitCount ${unit}s"
            unit == "year"   -> "Yearly"
            unit == "month"  -> "Monthly"
            unit == "week"   -> "Weekly"
            unit == "day"    -> "Daily"
            unit.isNotEmpty() -> unit.replaceFirstChar { it.uppercase() }
            else             -> ""
        }

    val durationLabel: String
        get() = if (count > 1) "$count ${unit}s" else "1 $unit"

    val firstLabel: String
        get() = if (count > 1) durationLabel else unit

    val perLabel: String
        get() = if (unit.isBlank()) "" else "/" + if (isoUnitCount > 1) "$isoUnitCount ${unit}s" else unit
}
