/*
 * The outcome is fixed by kind at construction, so invoking it only sets the row's share view
 * visibility.
 */
package app.camlist

import android.view.View

/** Thumbnail load result of a favourite row: kind 0 loaded (the live badge shows), any other kind failed (hidden). */
class VideoThumbListener(private val holder: CamItemViewHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.shareView.visibility = if (kind == 0) View.VISIBLE else View.GONE
    }
}
