/*
 * Opens the soft keyboard on the speed-limit dialog's input once the dialog shows. binding.extra
 * is cast to EditText, which throws if it is another view type.
 */
package app.listeners

import android.content.DialogInterface
import android.widget.EditText
import app.core.DialogSpeedLimitBinding
import app.ui.ViewUtils

class SpeedDialogShowListener(private val binding: DialogSpeedLimitBinding) : android.content.DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        ViewUtils.showKeyboard(binding.extra as EditText)
    }
}
