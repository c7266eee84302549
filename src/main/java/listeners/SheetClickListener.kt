/*
 * A click listener that acts by kind: kind 1 hides the root of the given action bar binding, and
 * other kinds do nothing.
 */
package listeners

import android.view.View
import camera.capture.ActionBarBinding

/** Clicks on a sheet's views; [kind] 1 closes the given bar. */
class SheetClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> (target as ActionBarBinding).root.visibility = View.GONE
        }
    }
}
