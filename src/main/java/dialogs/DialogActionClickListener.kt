package dialogs

import android.app.Dialog
import android.view.View

/** A dialog button that closes its dialog and then runs [action]; [kind] tells the call sites apart. */
class DialogActionClickListener(
    private val kind: Int,
    private val dialog: Dialog,
    private val action: () -> Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        action()
    }
}
