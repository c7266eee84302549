/*
 * Carries results returned to the location share screen into the activity and turns map taps into
 * a destination plus an address lookup. A returned result is read from the "get_directions" extra
 * when present, else from "selected_parking", and handed to applyLocation with a flag saying which
 * key it came from. A tap is honored only when mapTypeChanged is set; it then starts a reverse
 * geocode on an IO coroutine whose result reaches the action row through mode 1 of
 * LocationShareCallback2.
 */
package app.callbacks

import android.app.Activity.RESULT_OK
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.calnotec.revenuecat.sdk.AddressCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity
import app.ui.ViewUtils
import location.reverseGeocode
import timber.log.Timber

// Handles results returned to the location share screen and taps on its map
class LocationShareMapListener(
    val activity: LocationShareActivity
) : ActivityResultCallback<ActivityResult>, GoogleMap.OnMapClickListener {

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == RESULT_OK) {
            // The same containsKey test is repeated on the next call, so the flag passed to
            // applyLocation always matches the key that was read.
            val locationModel: LocationModel? = if (data?.extras?.containsKey("get_directions") == true) {
                // API 33 and later take the class argument; older versions fall back to the
                // untyped overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data.getParcelableExtra("get_directions", LocationModel::class.java)
                else
                    data.getParcelableExtra("get_directions")
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data?.getParcelableExtra("selected_parking", LocationModel::class.java)
                else
                    data?.getParcelableExtra("selected_parking")
            }
            // A cancelled result, missing data or missing extra leaves the activity unchanged.
            locationModel?.let { activity.applyLocation(it, data?.extras?.containsKey("get_directions") == true) }
        }
    }

    override fun onMapClick(location: LatLng) {
        if (activity.mapTypeChanged) {
            activity.setDestination(location)
            try {
                // Returning here skips the address lookup entirely when the destination has no
                // coordinates.
                if (activity.selectedLocation?.latitude== null || activity.selectedLocation?.longitude== null){
                    ViewUtils.showToastSafely(activity, activity.getString(R.string.no_location_found))
                    return
                }
                activity.binding.actionRow.run {
                    // The placeholder goes in only when the field is blank, so an earlier address
                    // stays visible until the new one arrives.
                    if (addressText.text.toString().trim().isEmpty()){
                        addressText.text = activity.getString(R.string.fetching_address)
                    }

                    activity.selectedLocation?.let {
                        val scope = activity.lifecycleScope
                        // The coordinates are copied out before launching, so the lookup uses the
                        // values from this tap.
                        val latitude = it.latitude
                        val longitude = it.longitude
                        val callback = AddressCallback(activity, LocationShareCallback2(activity, 1))
                        scope.launch(Dispatchers.IO) {
                            reverseGeocode(
                                activity, latitude, longitude, scope, callback
                            )
                        }
                    }
                }
            }catch (exMyLocation:Exception){
                Timber.d("exMyLocation $exMyLocation")
            }

        } else activity.resetMap()
    }
}
