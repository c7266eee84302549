/*
 * Experiment contract: variant lookup defaulting to "control", membership checks, and exposure
 * tracking.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep

@Keep
interface ExperimentManager {
    fun getVariant(experiment: String, default: String = "control"): String
    fun isInExperiment(experiment: String): Boolean
    fun trackExposure(experiment: String)
}
