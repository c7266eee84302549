/*
 * Toggles a view between VISIBLE and GONE from a boolean.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.view.View

/** Shows this view, or takes it out of the layout. */
fun View.showImage(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
