/*
 * The action runs before the dismiss, so an action that throws leaves the dialog open; the two
 * public constructors differ only in whether an action is given.
 */
package app.listeners

import android.app.Dialog
import android.view.View

/** A dialog button that closes its dialog, after running [action] when one is given. */
class DialogClickListener private constructor(
    private val dialog: Dialog,
    private val kind: Int,
    private val action: (() -> Any?)?
) : View.OnClickListener {
    constructor(dialog: Dialog, kind: Int) : this(dialog, kind, null)
    constructor(action: () -> Any?, dialog: Dialog) : this(dialog, 0, action)

    override fun onClick(view: View?) {
        action?.invoke()
        dialog.dismiss()
    }
}
