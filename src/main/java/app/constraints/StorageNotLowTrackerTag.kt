package app.constraints

import androidx.work.Logger as WorkLogger

object StorageNotLowTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("StorageNotLowTracker")
}
