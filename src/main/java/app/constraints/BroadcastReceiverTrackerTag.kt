package app.constraints

import app.work.WorkLogger

/**
 * Exposed as a static field so Java callers read the tag directly.
 */
object BroadcastReceiverTrackerTag {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
