/*
 * Routes each button on the parking screen to its action on ParkingActivity, with the mode fixed
 * at construction. The main action button depends on mapState: in ROUTING it opens directions
 * between currentLocation and selectedLocation. In any other state it opens a save dialog for
 * selectedLocation, but only after three guards pass. The address must not still be the fetching
 * placeholder or the not-found text, and the point must differ from targetLocation, the saved
 * parking. Other modes open the parking list, go back, recenter at zoom 15, or toggle traffic
 * through ParkingMapCallback.
 */
package app.callbacks

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.databinding.DialogLayoutSaveParkingBinding
import app.listeners.DialogClickListener
import app.listeners.LoadState
import app.listeners.SaveDialogClickListener
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingListActivity
import app.ui.ViewUtils

// mode 0: open the parking list, 1: save parking or get directions, 2: back,
// 3: recenter the map, other: toggle traffic
class ParkingClickListener(val activity: ParkingActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {

        when (mode) {

            0 -> {
                activity.launcher.launch(Intent(activity, ParkingListActivity::class.java))
                ViewUtils.overrideLeftTransition(activity)
            }

            1 -> {

                when (activity.mapState) {
                    LoadState.ROUTING -> {
                        // Both ends of the route are needed; if either is null the tap does
                        // nothing.
                        if (activity.currentLocation != null) {
                            if (activity.selectedLocation != null) {
                                activity.openDirections(activity.currentLocation!!, activity.selectedLocation!!)
                            }
                        }
                    }

                    else -> {
                        if (activity.selectedLocation != null) {
                            // The card's displayed text serves as the address and also tells
                            // whether a lookup is still running or has failed.
                            val address = activity.binding.locationCard.tvLocationAddress.text.toString()
                            if (address == activity.getString(R.string.fetching_address)) {
                                ViewUtils.showToastSafely(activity, activity.getString(R.string.fetching_address))
                                return
                            }
                            else if (address == activity.getString(R.string.no_address_name_found)) {
                                ViewUtils.showToastSafely(activity, activity.getString(R.string.no_address_name_found))
                                return
                            }
                            else if (activity.targetLocation?.latitude == activity.selectedLocation?.latitude && activity.targetLocation?.longitude == activity.selectedLocation?.longitude) {
                                ViewUtils.showToastSafely(activity, activity.getString(R.string.parking_already_saved_here))
                                return
                            }
                            else {

                                val dialog = Dialog(activity)
                                val dialogBinding = DialogLayoutSaveParkingBinding.inflate(activity.layoutInflater)
                                dialog.setContentView(dialogBinding.root)

                                // Back presses and outside taps can't dismiss the dialog, so it
                                // closes only through its buttons.
                                dialog.setCancelable(false)
                                dialog.window?.setLayout(
                                    ViewUtils.getScreenWidthFraction(activity, 0.9f),
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                dialog.window?.setBackgroundDrawable(
                                    activity.getDrawable(R.drawable.dialog_background)
                                )
                                // The dialog shows the same address text that is passed to the
                                // save listener.
                                dialogBinding.tvAddress.text = address
                                dialogBinding.btnCancel.setOnClickListener(DialogClickListener(dialog, 3))
                                dialogBinding.btnSave.setOnClickListener(
                                    SaveDialogClickListener(dialogBinding, activity, address, dialog, 2)
                                )
                                dialog.show()
                            }
                        } else {
                            ViewUtils.showToastSafely(activity, activity.getString(R.string.please_select_location))
                        }
                    }

                }
            }

            2 -> {
                activity.handleBackPress()
            }


            3 -> {
                // Recentering sets a fixed zoom of 15 before resetMap runs, so it doesn't keep the
                // user's zoom.
                activity.currentZoom = 15f
                activity.resetMap()
            }

            else -> {
                // traffic
                activity.runWithMap(ParkingMapCallback(activity, 0))
            }

        }
    }

}
