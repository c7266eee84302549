/*
 * Looks up the address at a point off the main thread and passes its first line to a callback.
 */
package location

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The first address line of the place at the point, handed to [onAddress] on the main thread;
 * nothing is handed on when the geocoder finds no address.
 */
fun Context.getAddressFromLatLng(
    latitude: Double,
    longitude: Double,
    scope: LifecycleCoroutineScope,
    onAddress: (String) -> Unit
) {
    // The lookup starts on the IO dispatcher inside the given lifecycle scope, so it is cancelled
    // along with that scope.
    scope.launch(Dispatchers.IO) {
        reverseGeocode(this@getAddressFromLatLng, latitude, longitude, scope) { addresses ->
            addresses.firstOrNull()?.getAddressLine(0)?.let(onAddress)
        }
    }
}
