package app.listeners

import app.ui.ActionGuard
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

/**
 * Deferred actions on [MainActivity]; [caseId] selects the action.
 */
class MainActivityTask(private val activity: MainActivity, private val caseId: Int) : () -> Unit {
    /**
     * Cases 0 and 2 chain: case 0 runs the guard and hands it a task that continues with case 2
     * afterwards.
     */
    override fun invoke() {
        when (caseId) {
            0 -> ActionGuard.runGuarded(activity, MainActivityTask(activity, 2))
            1 -> MainActivity.startPendingTask(activity)
            2 -> MainActivity.continueAfterGuard(activity)
            3 -> {
                activity.tourSpotlight?.dismiss()
                activity.viewModel.repository.preferences.putBoolean("tourGuide", true)
                activity.camsMapFragment?.showRetryDialog()
            }
            // After deleting all history, case 8 refreshes the recent cams list; case 7 chains to
            // case 9 the same way.
            4 -> activity.viewModel.deleteAllHistory(MainActivityTask(activity, 8))
            5 -> {
                activity.updateSelectionToolbar()
                activity.recentCamsFragment?.adapter?.notifyDataSetChanged()
            }
            // Cases 6 and above assume the tour spotlight exists and throw if it is null.
            6 -> activity.tourSpotlight!!.next()
            7 -> activity.viewModel.deleteSelectedHistory(MainActivityTask(activity, 9))
            8 -> activity.refreshRecentCams()
            9 -> activity.refreshRecentCams()
            10 -> activity.tourSpotlight!!.next()
            11 -> activity.tourSpotlight!!.next()
            else -> activity.tourSpotlight!!.next()
        }
    }
}
