/*
 * Closes a dialog on click; the kind given at construction picks the branch, and every kind,
 * including any unlisted one, ends by dismissing the dialog.
 */
package app.listeners

import android.app.Dialog
import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import app.ui.hideKeyboard

class DismissDialogListener(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                // Only kind 1 hides the keyboard first, and it needs a non-null clicked view,
                // because view!! throws otherwise.
                view!!.hideKeyboard()
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
