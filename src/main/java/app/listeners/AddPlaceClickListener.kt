/*
 * Handles the confirm button of dialogs that name a place, choosing one of three actions by mode:
 * renaming a saved dashboard location, adding a location to share, or saving a parking spot. The
 * four-argument constructor fixes mode 1 and keeps a mutable address reference as host. The
 * five-argument constructor takes its mode from the caller and keeps the activity as host. Each
 * branch reads trimmed text from the binding's inputs. Mode 1 and the fallback turn away an empty
 * or duplicate name with a toast before saving, and each path that saves closes the dialog and
 * shows a toast.
 */
package app.listeners

import bindings.SplashViews as ParkingNameBinding
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import androidx.room.util.performBlocking
import androidx.viewbinding.ViewBinding
import app.ui.showToast
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity
import bindings.SplashViews
import app.data.viewmodel.SaveLocationCoroutine
import app.cam.storage.LocationWriteAction

class AddPlaceClickListener : View.OnClickListener {
    val mode: Int
    /**
     * host is the address reference in mode 1 and the activity in every other mode.
     */
    val host: Any
    val binding: ViewBinding
    /**
     * payload is the location model in mode 0, the share activity in mode 1 and the address string
     * otherwise.
     */
    val payload: Any
    val dialog: Dialog

    /**
     * addressRef receives the trimmed address, so whoever created the reference can read it after
     * the click.
     */
    constructor(addressRef: Ref.ObjectRef<String>, binding: SplashViews, activity: LocationShareActivity, dialog: Dialog) {
        mode = 1
        host = addressRef
        this.binding = binding
        payload = activity
        this.dialog = dialog
    }

    /**
     * Mode 0 expects a Dashboard host and a LocationModel payload; any other mode but 1 expects a
     * ParkingActivity and an address String.
     */
    constructor(binding: ViewBinding, activity: BaseActivity, payload: Any, dialog: Dialog, mode: Int) {
        this.mode = mode
        this.binding = binding
        host = activity
        this.payload = payload
        this.dialog = dialog
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val binding = binding as SplashViews
                val activity = host as Dashboard
                val locationModel = payload as LocationModel
                val newAddress = (binding.addressInput as EditText).text.toString().trim()
                val newPlaceName = (binding.nameInput as EditText).text.toString().trim()
                val viewModel = activity.dashboardViewModel
                // The copy keeps the original id and stored location text and takes only the name
                // and address from the inputs.
                val updatedLocation = LocationModel(locationModel.id, newPlaceName, locationModel.location, newAddress)
                // The save runs on the IO dispatcher, so the dialog closes and the toast shows
                // before that save has finished.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = SaveLocationCoroutine(viewModel, updatedLocation, null, 0) as suspend CoroutineScope.() -> Unit)
                    // The reload starts once the save is done, so it reads the new name.
                    .invokeOnCompletion { viewModel.fetchDashboardData() }
                dialog.dismiss()
                activity.showToast(activity.getString(R.string.location_updated_successfully))
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val addressRef = host as Ref.ObjectRef<String>
                val binding = binding as SplashViews
                val activity = payload as LocationShareActivity
                // The address is written to the shared reference before any check, so the caller
                // sees it even when the name check fails.
                addressRef.element = (binding.addressInput as EditText).text.toString().trim()

                val locationName = (binding.nameInput as EditText).text.toString().trim()

                // The name is checked first, so when both fields are empty only the name message
                // appears.
                if (locationName.isEmpty()) {
                    activity.showToast(activity.getString(R.string.please_enter_name))
                } else if (addressRef.element.isEmpty()) {
                    activity.showToast(activity.getString(R.string.please_enter_location_address))
                } else {
                    // Look up saved locations with the same name
                    val locationDao = activity.viewModel.settings
                    // This lookup runs on the calling thread, which for a click handler is the
                    // main thread.
                    val existing = locationDao.getLocationsByName(locationName)

                    if (existing.isNotEmpty()) {
                        activity.showToast(activity.getString(R.string.location_already_exists_with_this_name))
                    } else if (activity.selectedLocation != null) {
                        // The chosen place, stored as "latitude,longitude" text, for example "51.5,-0.12".
                        val location = "${activity.selectedLocation!!.latitude},${activity.selectedLocation!!.longitude}"
                        val locationModel = LocationModel(0, locationName, location, addressRef.element)

                        val writeDao = activity.viewModel.settings
                        // performBlocking runs the write action and waits for it to return, and
                        // its result is cast to Long and used as the new record's id.
                        val id = performBlocking(writeDao.database, false, true, LocationWriteAction(writeDao, locationModel, 1)) as Long

                        dialog.dismiss()

                        activity.showToast(activity.getString(R.string.location_added_successfully))

                        // toInt keeps only the low 32 bits of the id before the model is handed to
                        // finishWithLocation.
                        locationModel.id = id.toInt()
                        activity.finishWithLocation(locationModel)
                    } else {
                        // With no chosen place nothing is saved and the dialog just closes,
                        // without any message.
                        dialog.dismiss()
                    }
                }
            }
            else -> {
                val binding = binding as ParkingNameBinding
                val parking = host as ParkingActivity
                val address = payload as String

                val placeName = (binding.nameInput as EditText).text.toString().trim()

                // This branch has no address check, because the address comes from the payload and
                // not from an input.
                if (placeName.isEmpty()) {
                    parking.showToast(parking.getString(R.string.please_enter_name))
                } else {
                    // Look up saved parkings with the same name
                    val parkingDao = parking.viewModel.firebaseSource
                    val existing = parkingDao.getParkingsByName(placeName)

                    if (existing.isNotEmpty()) {
                        parking.showToast(parking.getString(R.string.parking_already_exists_with_this_name))
                    } else {
                        val viewModel = parking.viewModel
                        // currentLocation is read with !!, so this path expects a current location
                        // to be known already.
                        val location = "${parking.currentLocation!!.latitude},${parking.currentLocation!!.longitude}"
                        val parkingModel = ParkingModel(0, placeName, location, address)

                        // Save in background
                        viewModel.saveParking(parkingModel)

                        // shownParking is set right after saveParking is called, without waiting
                        // for that save to finish.
                        parking.shownParking = parking.currentLocation
                        dialog.dismiss()
                        parking.showToast(parking.getString(R.string.parking_added_successfully))
                    }
                }
            }
        }
    }
}
