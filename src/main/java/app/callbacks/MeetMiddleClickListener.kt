/*
 * One click listener class serving several buttons of the meet-in-the-middle screen, picked by
 * mode. Mode 0 resets the map and all selections, 1 handles back, and 2 requests location
 * permissions. Any other mode either computes the midpoint of the two chosen points or, once
 * routing, routes between origin and destination.
 */
package app.callbacks

import android.view.View
import com.google.android.gms.maps.model.LatLng
import app.listeners.LoadState
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import app.ui.showSnackbar as snackShow
import app.binding.mainFragment

internal class MeetMiddleClickListener(private val activity: MeetMiddleActivity, val mode: Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        with(activity) {
            when (mode) {
                0 -> {
                    // This reuses the reset branch of MeetMiddleMapCallback, which ignores its
                    // argument. The reset runs only when the map exists.
                    val b = MeetMiddleMapCallback(activity, 0)
                    mMap?.let { b.invoke(it) }
                    updateButtonState()
                }

                1 -> {
                    handleBackPress()
                }

                2 -> {
                    requestLocationPermissions()
                }

                else -> {
                    // While routing with a midpoint set, the click needs both origin and
                    // destination; if either is missing it does nothing.
                    if (navigationState == LoadState.ROUTING && middlePoint != null) {
                        if (origin != null && destination != null) {
                            // The flag is cleared before requesting, so the next click opens the
                            // selection dialog instead of routing again.
                            if (this.routeInProgress) {
                                this.routeInProgress = false
                                requestRoute(origin!!, destination!!)
                            } else {
                                showSelectionDialog(true)
                            }
                        }
                    } else {
                        when {
                            // Person A is checked before person B, so with neither chosen only the
                            // person A message appears.
                            pointA == null -> {
                                binding.mainFragment.snackShow(getString(R.string.please_select_person_a_location))
                            }

                            pointB == null -> {
                                binding.mainFragment.snackShow(getString(R.string.please_select_person_b_location))
                            }

                            else -> {
                                // The midpoint is the plain average of both coordinates. For
                                // example, (10, 20) and (20, 40) give (15, 30).
                                middlePoint =
                                    LatLng(
                                        (pointA!!.latitude + pointB!!.latitude) / 2.0,
                                        (pointA!!.longitude + pointB!!.longitude) / 2.0
                                    )

                                mMap?.let {
                                    updateMarkers(middlePoint)
                                }
                                // This passes false, unlike the routing branch above, which passes
                                // true.
                                showSelectionDialog(false)
                            }
                        }

                    }
                }
            }
        }
    }
}
