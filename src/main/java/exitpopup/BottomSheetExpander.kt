package exitpopup

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetExpander {
    /** Opens a bottom sheet dialog fully expanded instead of half-collapsed; other dialogs are left as they are. */
    fun expandFully(dialog: Dialog?) {
        val behavior = (dialog as? BottomSheetDialog)?.behavior ?: return
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
