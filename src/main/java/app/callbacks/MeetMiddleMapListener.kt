/*
 * Feeds map taps and search picks into the meet-in-the-middle screen's two points. A tap fills
 * point A first, then point B, and starts a reverse geocode whose text reaches the matching field
 * through MeetMiddleMapCallback mode 1 or 2. A search pick sets point A in mode 1 and point B in
 * any other mode. Each path clears the midpoint and then refreshes markers and button state.
 */
package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import location.AddressSelectListener
import location.reverseGeocode
import app.ui.hideKeyboard
import app.ui.showToast as showToastSafely
import app.binding.etPersonBLocation
import app.binding.mapHint
import app.binding.resultsA
import app.binding.resultsB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.calnotec.revenuecat.sdk.AddressCallback as RevenueCatDispatchCallback

internal class MeetMiddleMapListener(private val activity: MeetMiddleActivity,private val mode:Int): GoogleMap.OnMapClickListener, AddressSelectListener {
    override fun onMapClick(cors: LatLng) {
        with(activity) {
            binding.mapHint.isVisible = true

            // With both points set, the toast only warns. Execution continues, and the tap still
            // replaces point B below.
            when {
                pointA != null && pointB != null -> {
                    showToastSafely(getString(R.string.not_more_than_2_points))
                }
            }

            // Any new point makes an earlier midpoint stale, so it is cleared before the point is
            // stored.
            middlePoint = null
            when {
                pointA == null -> {
                    pointA = cors
                    // The lookup starts on the IO dispatcher. Its text comes back through
                    // RevenueCatDispatchCallback wrapping the mode 1 map callback.
                    lifecycleScope.launch(Dispatchers.IO) {
                        reverseGeocode(
                            activity,
                            cors.latitude,
                            cors.longitude,
                            lifecycleScope,
                            RevenueCatDispatchCallback(activity,
                                MeetMiddleMapCallback(activity,1)
                            )
                        )
                    }
                }

                else -> {
                    // Once point A exists, every later tap goes to point B, so a third tap
                    // overwrites B rather than A.
                    pointB = cors
                    lifecycleScope.launch(Dispatchers.IO) {
                        reverseGeocode(
                            activity,
                            cors.latitude,
                            cors.longitude,
                            lifecycleScope,
                            RevenueCatDispatchCallback(activity,
                                MeetMiddleMapCallback(activity,2)
                            )
                        )
                    }
                }
            }

            // The marker for the tapped point is drawn right away, before the address lookup
            // finishes.
            updateMarkers(cors)
            updateButtonState()
        }
    }

    override fun onAddressSelected(processed: AddressModel) {
        with(activity) {
            // Mode 1 handles person A's search result, any other mode person B's
            when(mode)
            {
                1 ->
                {
                    middlePoint = null
                    binding.resultsA.isVisible = false
                    // A missing address leaves the origin text as it was, but point A still moves.
                    processed.address?.let {
                        setOriginText(it)
                    }
                    // Missing coordinates fall back to 0.0, so a result with null lat and null lng
                    // puts point A at (0.0, 0.0).
                    pointA = LatLng(
                        processed.lat ?: 0.0,
                        processed.lng ?: 0.0
                    )
                    // Markers are redrawn only once the map exists; the point is stored either
                    // way.
                    mMap?.let {
                        updateMarkers(pointA)
                    }
                    updateButtonState()
                }
                else ->
                {
                    middlePoint = null
                    binding.resultsB.isVisible = false
                    // Only this branch hides the keyboard, from the person B field.
                    binding.etPersonBLocation.hideKeyboard()
                    processed.address?.let { setDestinationText(it) }
                    // The same 0.0 fallback as for point A applies when lat or lng is null.
                    pointB = LatLng(
                        processed.lat ?: 0.0,
                        processed.lng ?: 0.0
                    )
                    mMap?.let {
                        updateMarkers(pointB)
                    }
                    updateButtonState()
                }
            }
        }
    }
}
