/*
 * Location helpers that do not keep state between calls. One turns a place query into AddressModel
 * entries by forward geocoding. One checks the fine and coarse location permissions. One opens
 * this app's page in system settings.
 */
package location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import java.util.ArrayList
import java.util.Locale

object LocationUtils {
    /**
     * Holds the fine then the coarse location permission name, ready to be requested together.
     */
    val LOCATION_PERMISSIONS: Array<String> = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"
    )

    /**
     * Returns at most five matches for the query, with results localized through langCode. If
     * nothing matches or the look-up throws before any entry is added, the list is empty.
     */
    fun searchAddresses(
        context: Context,
        query: String,
        langCode: String
    ): ArrayList<AddressModel> {
        val addressList = ArrayList<AddressModel>()
        val geocoder = Geocoder(context, Locale(langCode))

        try {
            // This is the synchronous overload, so the call blocks until the geocoder answers.
            val addresses = geocoder.getFromLocationName(query, 5)
            if (!addresses.isNullOrEmpty()) {
                for (address in addresses) {
                    val addressModel = AddressModel()
                    addressModel.setLat(address.latitude)
                    addressModel.setLng(address.longitude)
                    addressModel.setAddress(address.getAddressLine(0))

                    // Uses the most specific non-null field as the place name. For example, with
                    // featureName and subLocality null but locality set, the name is the locality.
                    // If all five are null, no place name is set.
                    when {
                        address.featureName != null -> addressModel.setPlaceName(address.featureName)
                        address.subLocality != null -> addressModel.setPlaceName(address.subLocality)
                        address.locality != null -> addressModel.setPlaceName(address.locality)
                        address.subAdminArea != null -> addressModel.setPlaceName(address.subAdminArea)
                        address.adminArea != null -> addressModel.setPlaceName(address.adminArea)
                    }

                    addressList.add(addressModel)
                }
            }
        } catch (ignored: Exception) {
        }

        // An exception part-way through the loop still keeps the entries added before it.
        return addressList
    }

    /**
     * When checkMultipleLocation is true, both permissions must be granted (0 is
     * PERMISSION_GRANTED). Otherwise either one is enough: with only coarse granted, true gives
     * false and false gives true.
     */
    fun hasLocationPermission(activity: Activity, checkMultipleLocation: Boolean): Boolean {
        return if (checkMultipleLocation) {
            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0 &&
                ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
        } else {
            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0 ||
                ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0
        }
    }

    fun openAppSettings(activity: Activity, launcher: ActivityResultLauncher<Intent>?) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // The package URI points the settings screen at this app's own details page.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        // With a launcher, its registered callback receives the result. Without one, the activity
        // gets it in onActivityResult with request code 0.
        if (launcher != null) {
            launcher.launch(intent, null)
        } else {
            activity.startActivityForResult(intent, 0)
        }
    }
}
