/*
 * Holds one log tag, made by WorkManager's Logger.tagWithPrefix from "BatteryNotLowTracker".
 */
package app.constraints

import androidx.work.Logger as WorkLogger

object BatteryNotLowTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("BatteryNotLowTracker")
}
