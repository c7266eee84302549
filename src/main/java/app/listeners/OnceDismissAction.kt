/*
 * Guards block with a shared BooleanRef, so every instance holding the same ref runs it at most
 * once between them. Both caseId branches apply the same check.
 */
package app.listeners

import androidx.compose.runtime.q_2
import kotlin.jvm.internal.Ref
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

/**
 * Runs [block] at most once, and only while [activity] is neither finishing nor destroyed.
 */
class OnceDismissAction(
    private val shownFlag: Ref.BooleanRef,
    private val activity: MainActivity,
    private val block: q_2,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            0 -> {
                if (!shownFlag.element && !activity.isFinishing && !activity.isDestroyed) {
                    // The flag is set before block runs, so a call made from inside block, or a
                    // later call after block throws, does not run it again.
                    shownFlag.element = true
                    block.invoke()
                }
            }
            else -> {
                if (!shownFlag.element && !activity.isFinishing && !activity.isDestroyed) {
                    shownFlag.element = true
                    block.invoke()
                }
            }
        }
    }
}
