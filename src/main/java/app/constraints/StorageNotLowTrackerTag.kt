package app.constraints

import app.work.WorkLogger

object StorageNotLowTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("StorageNotLowTracker")
}
