/*
 * Exposes two fixed NearbyPlacesLoadCoroutine constants: the default one public, the
 * secure-text-field one internal.
 */
package app.foundation

object TextFieldDefaults {

    val default: NearbyPlacesLoadCoroutine
        get() = NearbyPlacesLoadCoroutine.DEFAULT

    internal val secureTextField: NearbyPlacesLoadCoroutine
        get() = NearbyPlacesLoadCoroutine.SECURE_TEXT_FIELD
}
