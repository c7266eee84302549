package com.calnotec.revenuecat.sdk.api

/** Tagged preflight result; [Report] carries structured findings. */
sealed class PreflightResult {
    /**
     * Distinct from Disabled and NotYetResolved; only Report carries findings.
     */
    data object NotConfigured : PreflightResult()

    data object Disabled : PreflightResult()

    /** Configured but not yet resolved. */
    data object NotYetResolved : PreflightResult()

    data class Report(val report: ConfigHealthReport) : PreflightResult()
}
