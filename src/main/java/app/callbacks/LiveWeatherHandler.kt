/*
 * Connects weather screen input to LiveWeatherActivity. An address picked in search becomes a
 * Location and is submitted. Pull-to-refresh reloads the known location, or asks for permission
 * when none is known. Both constructor orders build the same handler.
 */
package app.callbacks

import android.location.Location
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.FragmentWeatherBinding
import app.ui.ViewUtils
import location.AddressSelectListener
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity

class LiveWeatherHandler(
    val binding: FragmentWeatherBinding,
    val activity: LiveWeatherActivity
) : SwipeRefreshLayout.OnRefreshListener, AddressSelectListener {

    constructor(activity: LiveWeatherActivity, binding: FragmentWeatherBinding) : this(binding, activity)

    override fun onAddressSelected(model: AddressModel) {
        ViewUtils.hideKeyboard(binding.root)
        // The Location gets an empty provider name, and a missing lat or lng falls back to 0.0.
        val location = Location("")
        location.latitude = model.lat ?: 0.0
        location.longitude = model.lng ?: 0.0
        val placeName = model.placeName
        val DEFAULT_INT = LiveWeatherActivity.DEFAULT_INT
        activity.updateLocation(location, placeName)
        // A simulated tap on the search button sends the updated location through the screen's
        // normal search path.
        binding.searchButton.performClick()
    }

    override fun onRefresh() = with(activity) {
        val loc = currentLocation
        if (loc != null) {
            addressLoaded = false
            updateLocation(loc, currentAddress)
        } else {
            requestLocationPermissions()
        }
        // The refresh spinner is stopped straight away on both branches, whether or not the reload
        // has finished.
        this@LiveWeatherHandler.binding.refreshLayout.isRefreshing = false

    }


}
