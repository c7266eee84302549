/*
 * Holds one log tag, made by WorkManager's Logger.tagWithPrefix from "BatteryChrgTracker".
 */
package app.constraints

import androidx.work.Logger as WorkLogger

object BatteryChargingTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("BatteryChrgTracker")
}
