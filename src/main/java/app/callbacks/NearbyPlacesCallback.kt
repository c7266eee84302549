/*
 * A single-method callback whose argument type depends on the event.
 */
package app.callbacks

/** Told of a place type list's events: a chosen type, or the number of types shown. */
fun interface NearbyPlacesCallback {
    fun invoke(value: Any?)
}
