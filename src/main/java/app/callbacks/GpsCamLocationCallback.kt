/*
 * Two-stage callback that turns a GpsCam location into visible address text. Mode 0 takes a
 * Location, shows the details card with a "fetching" placeholder, and starts a reverse lookup of
 * its coordinates. A new mode 1 instance receives the result, stores the string in currentPath,
 * and shows it.
 */
package app.callbacks

import android.location.Location
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import location.getAddressFromLatLng

internal class GpsCamLocationCallback(
    private val activity: GpsCamActivity,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // The cast throws if mode 0 is handed anything other than a Location.
                val location = p1 as Location
                with(activity) {
                    binding.cvDetails1.isVisible = true
                    binding.tvAddress.text = getString(R.string.fetching_address)
                    // The resolved address comes back through mode 1 of this callback
                    getAddressFromLatLng(
                        location.latitude,
                        location.longitude,
                        lifecycleScope,
                        GpsCamLocationCallback(activity, 1)
                    )
                }
            }

            else -> {
                // A null result is accepted: it clears currentPath and leaves the address text
                // empty.
                val s = p1 as String?
                with(activity) {
                    currentPath = s
                    binding.cvDetails1.isVisible = true
                    binding.tvAddress.text = s
                }
            }
        }
    }
}
