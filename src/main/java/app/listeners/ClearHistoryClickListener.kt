/*
 * Handles the two items of the recent-cams menu dialog, closing the dialog first in both cases. If
 * the fragment's list is missing or empty, it only shows a toast. Select-all sets the adapter
 * flag, updates the selection toolbar and redraws the rows. Clear-all asks for confirmation, and
 * confirming runs MainActivityTask 4, which deletes all history and then refreshes the list.
 */
package app.listeners

import android.app.Dialog
import android.view.View
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

/**
 * Recent cams menu actions: select all (caseId 0) or clear all history (any other caseId).
 */
class ClearHistoryClickListener(
    private val dialog: Dialog,
    private val activity: MainActivity,
    private val caseId: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseId) {
            0 -> {
                dialog.dismiss()
                // A missing fragment gives null through ?. and counts as empty, so it shows the
                // same toast as an empty list.
                if (activity.recentCamsFragment?.recentCams.isNullOrEmpty()) {
                    ViewUtils.showToastSafely(activity, activity.getString(R.string.nothing_to_select))
                } else {
                    // If the fragment or its adapter is null, the assignment is skipped without
                    // notice.
                    activity.recentCamsFragment?.adapter?.selectAll = true
                    activity.updateSelectionToolbar()
                    activity.recentCamsFragment?.adapter?.notifyDataSetChanged()
                }
            }
            else -> {
                dialog.dismiss()
                if (activity.recentCamsFragment?.recentCams.isNullOrEmpty()) {
                    ViewUtils.showToastSafely(activity, activity.getString(R.string.nothing_to_clear))
                } else {
                    // The confirm action is MainActivityTask case 4; it does nothing until the
                    // user confirms.
                    ViewUtils.showConfirmDialog(
                        activity,
                        activity.getString(R.string.delete_all_history_msg),
                        MainActivityTask(activity, 4),
                    )
                }
            }
        }
    }
}
