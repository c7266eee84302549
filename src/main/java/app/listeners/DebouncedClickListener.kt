/*
 * Handles a click by throttling the clicked view for 1000 milliseconds and showing the owner's
 * progress dialog, then launching work in the owner's lifecycle scope. Mode 0 launches a coroutine
 * that gets the view, and any other mode one that gets only the owner.
 */
package app.listeners

import app.adservices.ViewCoroutine
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.coroutines.HostCoroutine
import app.ui.throttle
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity

class DebouncedClickListener(
    val owner: BaseActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                throttle(view, 1000L)
                owner.showProgressDialog()
                // Work in lifecycleScope is cancelled when the activity is destroyed.
                owner.lifecycleScope.launch(block = ViewCoroutine(view, owner, 3))
            }
            else -> {
                throttle(view, 1000L)
                owner.showProgressDialog()
                owner.lifecycleScope.launch(block = HostCoroutine(owner, 1))
            }
        }
    }
}
