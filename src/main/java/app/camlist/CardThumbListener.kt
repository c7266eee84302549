/*
 * Each instance fixes one outcome by its kind, so invoking it only sets the row's status icon
 * visibility.
 */
package app.camlist

import android.view.View

/** Thumbnail load result of a player list row: kind 0 loaded (the live badge shows), any other kind failed (hidden). */
class CardThumbListener(private val holder: CameraViewHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.statusIcon.visibility = if (kind == 0) View.VISIBLE else View.GONE
    }
}
