/*
 * Thin static wrappers, callable from Java, over Timber, Kotlin collection functions, Koin and
 * Google Maps.
 */
package app.coroutines

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import timber.log.Timber

/** The log, list and Koin-context helpers the app's files call as `CollectionUtils.x`. */
object CollectionUtils {
    /**
     * Both log and logMessage default the tag, so Java callers also get one-argument overloads.
     * All the log helpers here write at debug level except logError and report.
     */
    @JvmStatic @JvmOverloads fun log(message: String?, tag: String = "LiveStreetView") = Timber.tag(tag).d(message)
    @JvmStatic fun logWithTag(message: String?, tag: String) = Timber.tag(tag).d(message)
    @JvmStatic @JvmOverloads fun logMessage(message: String?, tag: String = "LiveStreetView") = Timber.tag(tag).d(message)
    @JvmStatic fun logDebug(message: String?, tag: String) = Timber.tag(tag).d(message)
    @JvmStatic fun logError(message: String?) = Timber.e(message)
    @JvmStatic fun logBannerState(message: String?) = Timber.d(message)
    @JvmStatic fun report(message: String?) = Timber.w(message)

    /**
     * asList and listOf wrap the array without copying, so writes to the array show through;
     * toList, toMutableList and toArrayList make copies.
     */
    @JvmStatic fun <T> asList(vararg items: T): List<T> = items.asList()
    @JvmStatic fun <T> listOf(items: Array<T>): List<T> = items.asList()
    @JvmStatic fun <T> toList(items: Iterable<T>): List<T> = items.toList()
    @JvmStatic fun <T> toMutableList(items: Collection<T>): MutableList<T> = ArrayList(items)
    @JvmStatic fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)
    /**
     * Returns null for an empty list.
     */
    @JvmStatic fun <T> firstOrNull(items: List<T>): T? = items.firstOrNull()
    /**
     * Always throws; its Nothing type lets callers use it as an expression.
     */
    @JvmStatic fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** The Android context Koin was started with (`androidContext(this)` in the Application). */
    @JvmStatic fun androidContext(scope: Scope): Context = scope.androidContext()

    /**
     * A null message gives "exception: null".
     */
    @JvmStatic fun describeError(e: Throwable): String = "exception: " + e.message

    /** The point as an android Location (no provider). */
    @JvmStatic fun toLocation(latLng: LatLng): Location = Location("").apply {
        // Only latitude and longitude are set; the other fields stay unset.
        latitude = latLng.latitude
        longitude = latLng.longitude
    }

    /**
     * Animates to the point at the given zoom, using the map's default animation length.
     */
    @JvmStatic fun moveCamera(map: GoogleMap, latLng: LatLng, zoom: Float) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    /** A default marker on the point, camera moved there. */
    @JvmStatic fun addDefaultMarker(map: GoogleMap, latLng: LatLng, zoom: Float) {
        map.addMarker(MarkerOptions().position(latLng))
        moveCamera(map, latLng, zoom)
    }
}
