/*
 * Looks up one address for a coordinate and passes the list to the callback on the main
 * dispatcher. From Android 13, the geocoder answers through GeocodeResultListener. Below that, the
 * blocking call runs here.
 */
package location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.lifecycle.LifecycleCoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

suspend fun reverseGeocode(
    context: Context,
    latitude: Double,
    longitude: Double,
    activityScope: LifecycleCoroutineScope,
    result: Function1<List<Address>, Unit>,
) {
    val foundAddresses = Ref.ObjectRef<List<Address>>()
    // Starts empty, so the callback gets an empty list when nothing is found or the look-up fails.
    foundAddresses.element = ArrayList<Address>()
    val geocoder = Geocoder(context, Locale.getDefault())
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Android 13+ delivers the addresses asynchronously to the listener
        val addresses = GeocodeResultListener(foundAddresses, activityScope, result)
        geocoder.getFromLocation(latitude, longitude, 1, addresses)
    } else {
        foundAddresses.element =
            try {
                // A null answer keeps the empty list.
                geocoder.getFromLocation(latitude, longitude, 1)
                    ?: foundAddresses.element
            } catch (e: Exception) {
                foundAddresses.element
            }
        activityScope.launch(Dispatchers.Main) {
            result.invoke(foundAddresses.element)
        }
    }
}
