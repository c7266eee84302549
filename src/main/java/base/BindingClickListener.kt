/*
 * Dispatches on kind, and any kind other than 10 does nothing. Kind 10 casts target, so a target
 * that is not a MeetMiddleActivity throws ClassCastException.
 */
package base

import android.view.View
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity

/** Clicks on a screen's bound views; [kind] picks the action (10: meet in the middle's my-place card). */
class BindingClickListener(private val kind: Int, private val target: Any, private val binding: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // My place: asked for (permission first), then the map moves there.
            10 -> (target as MeetMiddleActivity).requestLocationPermissions()
        }
    }
}
