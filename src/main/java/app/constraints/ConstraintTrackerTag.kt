package app.constraints

import app.work.WorkLogger

object ConstraintTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("ConstraintTracker")
}
