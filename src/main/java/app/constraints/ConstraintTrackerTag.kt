/*
 * Holds one log tag, made by WorkManager's Logger.tagWithPrefix from "ConstraintTracker".
 */
package app.constraints

import androidx.work.Logger as WorkLogger

object ConstraintTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("ConstraintTracker")
}
