package app.listeners

import android.database.SQLException
import app.coroutines2.ConnectionPoolInfo
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

/**
 * Deferred actions; [caseId] selects the action and how [target] is interpreted.
 */
class DeferredAction(private val caseId: Int, private val target: Any, private val flag: Boolean) :
    () -> Any? {
    /**
     * The return type is Any? because the default case returns whatever markOpenInterHandled
     * returns; the other cases return Unit.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> {
                val activity = target as Dashboard
                activity.isPaywallShowing = false
                activity.onPurchaseResult(false, flag)
                Unit
            }
            1 -> {
                // Reports a connection acquisition timeout together with the state of both pools.
                val pool = target as ConnectionPoolInfo
                // flag true means a reader connection timed out, false a writer connection.
                val connectionType = if (flag) "reader" else "writer"
                val builder = StringBuilder()
                builder.append("Timed out attempting to acquire a $connectionType connection.")
                // Both pools are dumped regardless of which one timed out, so contention can be
                // compared in one message.
                builder.append("\n\nWriter pool:\n")
                pool.writerPool.dumpState(builder)
                builder.append("Reader pool:")
                builder.append('\n')
                pool.readerPool.dumpState(builder)
                val diagnostics = builder.toString()
                try {
                    throw SQLException("Error code: 5, message: $diagnostics")
                } catch (e: SQLException) {
                    // timeoutMode 1 rethrows the SQLException, 2 prints its stack trace, and any
                    // other value ignores it.
                    when (pool.timeoutMode) {
                        1 -> throw e
                        2 -> e.printStackTrace()
                        else -> {}
                    }
                }
                Unit
            }
            else -> {
                // The ad is on screen: the shown result is kept, and a carried splash ad counts as
                // used.
                (target as Ref.BooleanRef).element = true
                if (flag) SplashAdCarryover.markShown()
                Unit
            }
        }
    }
}
