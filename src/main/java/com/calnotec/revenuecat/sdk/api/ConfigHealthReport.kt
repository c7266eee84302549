/*
 * Pairs text findings with a flag telling whether offerings were resolved.
 */
package com.calnotec.revenuecat.sdk.api

data class ConfigHealthReport(
    val findings: List<String>,
    val offeringsResolved: Boolean,
)
