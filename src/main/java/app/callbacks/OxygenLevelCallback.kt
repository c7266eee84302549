/*
 * Drives the oxygen level screen from three kinds of results: kind 0 takes a device Location and
 * starts both the altitude fetch and the address lookup, kind 1 turns an altitude response into an
 * oxygen percentage using a table keyed by feet, and any other kind shows a resolved address. Kind
 * 0 builds its own kind 2 instance to receive the address. The cast at the top of each branch
 * throws if the argument type does not match the kind.
 */
package app.callbacks

import android.location.Location
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.getAddressFromLatLng
import app.ui.showToastSafely
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.AltitudeNew
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.OxygenLevelActivity
import timber.log.Timber

class OxygenLevelCallback(private val activity: OxygenLevelActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            // The same latitude and longitude feed both the altitude fetch and the address lookup.
            0 -> {
                val current = it as Location
                activity.viewModel.fetchAltitude(
                    LatLng(current.latitude, current.longitude),
                    activity.getString(R.string.altitude_Api)
                )
                val scope = activity.lifecycleScope
                val latitude = current.latitude
                val longitude = current.longitude
                // The address result is routed back into this class as kind 2, which fills the
                // address card; the lookup runs on the IO dispatcher and hands it on on the main
                // thread.
                val onAddress = OxygenLevelCallback(activity, 2)
                activity.getAddressFromLatLng(latitude, longitude, scope) { onAddress(it) }
            }
            1 -> {
                // A null response is allowed: neither status check matches, so only the refresh
                // spinner stops, and any status other than "net" or "OK" likewise changes nothing
                // else on screen.
                val altitudeModel = it as AltitudeNew?
                activity.binding.swipeRefresh.isRefreshing = false
                if (altitudeModel?.status == "net") {
                    showToastSafely(activity, activity.getString(R.string.please_check_internet_and_try_again))
                } else if (altitudeModel?.status == "OK") {
                    try {
                        // The fallback toast fires only when results is null; an empty list shows
                        // nothing, since forEach returns Unit and the elvis never triggers.
                        altitudeModel!!.results?.forEach { model ->
                            if (!activity.isFinishing) {
                                activity.binding.progressIndicatorContainer.visibility = View.VISIBLE
                                // Null entries are skipped, though the indicator container has
                                // already been made visible.
                                model?.let {
                                    val altitudeKm = it.elevation
                                    // Each band below is 1000 ft wide with an exclusive upper
                                    // bound; a negative elevation lands in the first band.
                                    var od: Double = 20.1
                                    // Elevation comes in meters; the table below is keyed by feet.
                                    val altitudeFt = altitudeKm * 3.281
                                    // Example: an elevation of 1500 m gives 1500 × 3.281 = 4921.5
                                    // ft, which fails the < 4000 test and passes < 5000, so od is
                                    // 17.3.
                                    if (altitudeFt < 1000) {
                                        od = 20.1
                                    } else if (altitudeFt < 2000) {
                                        od = 19.4
                                    } else if (altitudeFt < 3000) {
                                        od = 18.6
                                    } else if (altitudeFt < 4000) {
                                        od = 17.9
                                    } else if (altitudeFt < 5000) {
                                        od = 17.3
                                    } else if (altitudeFt < 6000) {
                                        od = 16.6
                                    } else if (altitudeFt < 7000) {
                                        od = 16.0
                                    } else if (altitudeFt < 8000) {
                                        od = 15.4
                                    } else if (altitudeFt < 9000) {
                                        od = 14.8
                                    } else if (altitudeFt < 10000) {
                                        od = 14.3
                                    } else if (altitudeFt < 11000) {
                                        od = 13.7
                                    } else if (altitudeFt < 12000) {
                                        od = 13.2
                                    } else if (altitudeFt < 13000) {
                                        od = 12.7
                                    } else if (altitudeFt < 14000) {
                                        od = 12.3
                                    } else if (altitudeFt < 15000) {
                                        od = 11.8
                                    } else if (altitudeFt < 16000) {
                                        od = 11.4
                                    } else if (altitudeFt < 17000) {
                                        od = 11.0
                                    } else if (altitudeFt < 18000) {
                                        od = 10.5
                                    } else if (altitudeFt < 19000) {
                                        od = 10.1
                                    } else if (altitudeFt < 20000) {
                                        od = 9.7
                                    } else if (altitudeFt < 21000) {
                                        od = 9.4
                                    } else if (altitudeFt < 22000) {
                                        od = 9.0
                                    } else if (altitudeFt < 23000) {
                                        od = 8.7
                                    } else if (altitudeFt < 24000) {
                                        od = 8.4
                                    } else if (altitudeFt < 25000) {
                                        od = 8.1
                                    } else if (altitudeFt < 26000) {
                                        od = 7.8
                                    } else if (altitudeFt < 27000) {
                                        od = 7.5
                                    } else if (altitudeFt < 28000) {
                                        od = 7.2
                                    } else if (altitudeFt < 29000) {
                                        od = 6.9
                                    } else {
                                        // Everything from 29000 ft up, such as 9000 m (29529 ft),
                                        // gets 6.3.
                                        od = 6.3
                                    }
                                    // The text keeps the decimal, for example "17.3%".
                                    activity.binding.oxygenPercentage.text = "$od%"
                                    // The chart takes an Int, so the value is truncated: 17.3
                                    // becomes 17 and 9.7 becomes 9.
                                    activity.binding.oxygenPieChart.oxygenLevel = od.toInt()
                                }
                            }
                        } ?: showToastSafely(activity, activity.getString(R.string.could_not_get_oxygen_level_please_try_again))
                    } catch (exAltitude: Exception) {
                        // Any exception in the loop, including from the !! or the UI writes, is
                        // logged and dropped; the refresh spinner was already stopped before the
                        // status checks.
                        Timber.e("exAltitude: $exAltitude")
                    }
                }
            }
            else -> {
                // The address lookup hands over a plain String here.
                val address = it as String
                activity.binding.run {
                    // The details card is made visible together with the address text.
                    cvDetails1.visibility = View.VISIBLE
                    addressText.text = address
                }
            }
        }
    }
}
