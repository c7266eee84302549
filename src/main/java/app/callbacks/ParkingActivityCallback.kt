/*
 * Serves the parking screen in two roles: it receives the result of a launched activity, and it
 * handles taps on the map. A successful result stores the returned ParkingModel on the activity
 * and refreshes the parking view when a model came back. A map tap either refreshes that view, or,
 * when location is disabled, resets the map state and moves the selection to the tapped point.
 */
package app.callbacks

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.exoplayer.audio.a_2
import app.listeners.AppDefaults
import app.listeners.LoadState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.data.model.ParkingModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ParkingActivity

class ParkingActivityCallback(private val activity: ParkingActivity) : GoogleMap.OnMapClickListener, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        // A result other than RESULT_OK leaves selectedParking as it was.
        if (result.resultCode == Activity.RESULT_OK) {
            // On Android 13 (TIRAMISU) and newer the model is read through a_2.D. Older versions
            // read it from the "selected_parking" extra.
            val parcelableExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (data != null) a_2.D(data) as ParkingModel? else null
            } else {
                data?.getParcelableExtra<ParkingModel>("selected_parking")
            }
            // selectedParking is assigned even when the model is null, which clears an earlier
            // choice, but the view is refreshed only for a non-null model.
            activity.selectedParking = parcelableExtra
            if (parcelableExtra != null) {
                activity.updateParkingView()
            }
        }
    }

    override fun onMapClick(latLng: LatLng) {
        if (!activity.locationDisabled) {
            activity.updateParkingView()
        } else {
            // selectedLocation stays null while updateActionButton runs, and it receives the
            // tapped point only afterwards.
            activity.selectedLocation = null
            activity.mapState = LoadState.IDLE
            // When no default count is stored, map type 2 is used, which in the Maps SDK is
            // MAP_TYPE_SATELLITE.
            activity.mMap.mapType = AppDefaults.defaultCount ?: 2
            activity.updateActionButton()
            activity.selectedLocation = latLng
            activity.runWithMap(ParkingMapCallback(activity, 1))
            activity.showLocation(false, false)
        }
    }
}
