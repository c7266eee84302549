/*
 * An extension, so any view can show a brief message without building a Snackbar.
 */
package ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows [message] in a short snackbar anchored on this view. */
fun View.snackShow(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
