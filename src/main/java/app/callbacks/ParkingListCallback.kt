package app.callbacks

import android.app.Activity
import android.content.Intent
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import app.ui.ViewUtils

/**
 * 📌 ParkingListCallback
 *
 * Callback for the Parking List Activity.
 * Actions are defined via the `action` code:
 *  🧾 0 = Return the selected parking model to caller activities
 *  🗑️ 1 = Request deletion → Show confirmation, then delete
 */
class ParkingListCallback(private val activity: ParkingListActivity, private val action: Int) :
    Function1<Any, Unit> {
    /**
     * The argument must be a ParkingModel for both actions, or the cast throws before the action
     * is checked.
     */
    override fun invoke(p1: Any) {
        p1 as ParkingModel
        when (action) {

            0 -> {
                val intent = Intent()
                // The caller reads the result under the "selected_parking" key, so the key must
                // match on both sides.
                intent.putExtra("selected_parking", p1)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()

            }

            else -> {
                val message =
                    activity.getString(R.string.delete_parking_message)
                // Deletion happens only after the user confirms; dismissing the dialog leaves the
                // item in place.
                ViewUtils.showConfirmDialog(
                    activity = activity,
                    message = message,
                    doOnPositiveClick = {
                        activity.deleteParking(p1)
                    }
                )
            }
        }
    }
}
