/*
 * A Robolectric shadow for Geocoder that answers both kinds of look-up from the shared places
 * list.
 */
package location

import android.location.Address
import android.location.Geocoder
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A Geocoder fed by the test: [places] answer name look-ups (by locality) and point look-ups (nearest). */
@Implements(Geocoder::class)
class FedGeocoder {
    companion object {
        /**
         * This companion state is shared across every case in the process, so clear it and fill it
         * before use.
         */
        val places = ArrayList<Address>()

        fun place(locality: String, lat: Double, lon: Double, line: String = locality) = Address(Locale.ENGLISH).apply {
            this.locality = locality
            latitude = lat
            longitude = lon
            setAddressLine(0, line)
        }
    }

    /**
     * Uses the squared difference in degrees, with no cosine correction for longitude. It returns
     * null when places is empty, which makes the point look-ups return an empty list.
     */
    private fun nearest(lat: Double, lon: Double) =
        places.minByOrNull { (it.latitude - lat) * (it.latitude - lat) + (it.longitude - lon) * (it.longitude - lon) }

    /**
     * max is ignored, so a point look-up returns at most the single nearest place.
     */
    @Implementation
    protected fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> = listOfNotNull(nearest(lat, lon))

    @Implementation
    protected fun getFromLocation(lat: Double, lon: Double, max: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOfNotNull(nearest(lat, lon)))

    @Implementation
    protected fun getFromLocationName(name: String, max: Int): List<Address> =
        places.filter { it.locality.equals(name, ignoreCase = true) }.take(max)
}
