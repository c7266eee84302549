/*
 * Handles the distance finder screen's buttons, with the action number fixed at construction
 * choosing the behaviour. Action 0 goes back, 1 asks for location permissions, and 2 resets the
 * measurement. Action 3 shares a directions link between the two chosen points. Any other value
 * opens the distance unit popup. All state that it reads or clears lives on the activity.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import app.maps.MapMarkerUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.DistanceFinderActivity
import app.ui.ViewUtils

class DistanceFinderClickListener(
    val activity: DistanceFinderActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = activity
        val actionVal = action
        if (actionVal == 0) {
            val INITIAL_STATE = DistanceFinderActivity.INITIAL_STATE
            activity.handleBackPress()
        } else if (actionVal == 1) {
            val INITIAL_STATE = DistanceFinderActivity.INITIAL_STATE
            activity.requestLocationPermissions()
        } else if (actionVal == 2) {
            // The point count is set to 1 even when the map steps below are skipped.
            activity.selectedPointCount = 1
            val binding = activity.getBinding()
            // The map is only touched while the activity is alive. The fields and texts after this
            // block are reset in every case.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val map = activity.map

                if (map != null) {
                    val INITIAL_STATE2 = DistanceFinderActivity.INITIAL_STATE
                    val currentMap = activity.map

                    if (currentMap != null) {
                        // Clearing the map and then re-adding the current location marker leaves
                        // at most that one marker after a reset.
                        currentMap.clear()
                    }

                    val location = activity.currentLocation
                    if (location != null) {
                        MapMarkerUtils.addMarkerWithIcon(
                            map,
                            location,
                            ViewUtils.getLocationMarkerBitmap(activity),
                        )
                    }
                } else {
                    activity.showToast("Map not ready yet.")
                }
            }
            activity.startPoint = null
            activity.endPoint = null
            activity.distanceMeters = 0.0
            // The distance reads "0 " plus the current unit; for example, a unit of "km" gives "0
            // km".
            binding.distanceText.text = "0 " + activity.unit
            binding.durationText.text = ""
            binding.speedText.text = ""
            binding.bearingText.text = ""
            binding.extraText.text = ""
            binding.pointsLayout.pointIcon.visibility = View.GONE
            binding.resultLayout.visibility = View.GONE
        } else {
            if (actionVal == 3) {
                // Sharing needs both points and a non-empty distance text. Otherwise control falls
                // through to the no-location toast below.
                if (activity.startPoint != null && activity.getBinding().distanceText.text != null
                    && activity.getBinding().distanceText.text.length != 0 && activity.endPoint != null
                ) {
                    // Origin and destination are each written as "lat,lng". For example, a start
                    // of (1.5, 2.0) gives origin=1.5,2.0.
                    val url = "https://www.google.com/maps/dir/?api=1&origin=" + activity.startPoint!!.latitude +
                        "," + activity.startPoint!!.longitude + "&destination=" + activity.endPoint!!.latitude +
                        "," + activity.endPoint!!.longitude
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.here_is_my_loc))
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                    // The chooser lets the user pick the target app. The return skips the toast
                    // that follows.
                    activity.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            activity.getString(R.string.share_via)
                        )
                    )
                    return
                }
                activity.showToast(activity.getString(R.string.no_location_found))
            } else {
                val INITIAL_STATE2 = DistanceFinderActivity.INITIAL_STATE
                // The popup is anchored at the clicked view, and the choice is reported through a
                // UnitSelectListener built with action 1.
                activity.showDistanceUnitsPopup(v, UnitSelectListener(activity, 1))
            }
        }
    }
}
