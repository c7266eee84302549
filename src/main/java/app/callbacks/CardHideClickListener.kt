/*
 * Hides the action bar's root view when clicked; the kind value picks a branch, but every branch,
 * including any kind besides 0 and 1, sets it to GONE.
 */
package app.callbacks

import android.view.View
import camera.capture.ActionBarBinding

class CardHideClickListener(private val binding: ActionBarBinding, private val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (kind) {
            0 -> {
                binding.root.visibility = View.GONE
            }
            1 -> {
                binding.root.visibility = View.GONE
            }
            else -> {
                binding.root.visibility = View.GONE
            }
        }
    }
}
