/*
 * A dialog button listener that dismisses the held dialog, if there is one, and then reports false
 * to the result callback.
 */
package location

import android.content.DialogInterface
import androidx.compose.ui.text.input.g0_2
import dialog.PermissionDialogHolder
import kotlin.jvm.internal.Ref

class PermissionDenyListener(
    private val alertDialog: Ref.ObjectRef<PermissionDialogHolder?>,
    private val result: g0_2
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        alertDialog.element?.dismiss()
        result.invoke(false)
    }
}
