/*
 * Declared as a fun interface, so a lambda can serve as the callback.
 */
package app.ui

/** Told the rating a MyCustomRatingBar shows once the finger is lifted. */
fun interface PaywallFragment {
    fun onRatingChanged(rating: Float)
}
