/*
 * Runs deferred MainActivity work chosen by caseId. Cases 4 and 7 delete all history or the
 * selected history through the view model, and pass tasks 8 and 9 as follow-ups that refresh the
 * recent cams. Case 5 redraws the selection toolbar and the list. Any other id throws
 * IllegalStateException.
 */
package app.listeners

import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

/**
 * Deferred actions on [MainActivity]; [caseId] selects the action.
 */
class MainActivityTask(private val activity: MainActivity, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            4 -> activity.viewModel.deleteAllHistory(MainActivityTask(activity, 8))
            5 -> {
                activity.updateSelectionToolbar()
                activity.recentCamsFragment?.adapter?.notifyDataSetChanged()
            }
            7 -> activity.viewModel.deleteSelectedHistory(MainActivityTask(activity, 9))
            8 -> activity.refreshRecentCams()
            9 -> activity.refreshRecentCams()
            else -> throw IllegalStateException("kind $caseId")
        }
    }
}
