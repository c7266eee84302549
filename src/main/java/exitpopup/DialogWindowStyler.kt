package exitpopup

import android.app.Dialog
import android.content.res.Resources

/**
 * Shared window styling for exit popup dialogs, e.g. [ExitPopupDialogFragment],
 * which calls this from [onStart].
 */
internal object DialogWindowStyler {

    /**
     * @param gravity One of [android.view.Gravity.CENTER],
     *   [android.view.Gravity.TOP], or [android.view.Gravity.BOTTOM].
     */
    fun apply(dialog: Dialog?, gravity: Int, resources: Resources) {
        // A dialog without a window, as when showsDialog is false, is left unstyled.
        val window = dialog?.window ?: return
        // Let the layout's own background drive the visual shape.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Remove the framework's decorView padding.
        window.decorView.setPadding(0, 0, 0, 0)
        // Use 92 % of screen width.
        val windowWidth = (resources.displayMetrics.widthPixels * 0.92f).toInt()
        window.setLayout(windowWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        // Gravity is only placement; the width stays at 92 % of the screen whatever the gravity.
        window.setGravity(gravity)
        // Allow child views to overflow the decorView bounds so the
        // dialog's rounded corners are not clipped by the window boundary.
        val decorView = window.decorView
        if (decorView is android.view.ViewGroup) {
            decorView.clipChildren = false
            decorView.clipToPadding = false
        }
    }
}
