package location

import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.LifecycleCoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives addresses from the asynchronous geocoder and hands them to the callback on the main
 * dispatcher; a failed look-up hands on the empty list.
 */
class GeocodeResultListener(
    private val foundAddresses: Ref.ObjectRef<List<Address>>,
    private val activityScope: LifecycleCoroutineScope,
    private val result: Function1<List<Address>, Unit>,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: List<Address>) {
        // Stored in the shared holder so the caller's reference sees the same list.
        foundAddresses.element = addresses
        activityScope.launch(Dispatchers.Main) {
            result.invoke(foundAddresses.element)
        }
    }

    override fun onError(errorMessage: String?) {
        activityScope.launch(Dispatchers.Main) {
            result.invoke(foundAddresses.element)
        }
    }
}
