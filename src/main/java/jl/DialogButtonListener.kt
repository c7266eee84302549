package jl

import android.view.View
import androidx.appcompat.app.AlertDialog
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap

/** Buttons of the live cams map's offline dialog: index 0 closes the screen, 1 tries again. */
class DialogButtonListener(private val dialog: AlertDialog, private val fragment: CamsMap, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (index == 0) fragment.activity?.finish() else fragment.showRetryDialog()
    }
}
