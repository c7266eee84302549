package holders

import android.view.View
import app.camlist.SelectableCamViewHolder

/** Thumbnail load result of a recent row: kind 0 loaded (the live badge shows), any other kind failed (hidden). */
class ThumbCallback(private val holder: SelectableCamViewHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.shareView.visibility = if (kind == 0) View.VISIBLE else View.GONE
    }
}
