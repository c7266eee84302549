/*
 * Handles clicks in the image viewer: mode 0 goes back, and any other mode switches between a
 * plain view and an immersive full-screen view. The switch hides or shows the toolbar and changes
 * the background between black and the window color. It shows or hides the details card only when
 * the image has a non-blank location, and it also flips the system bars.
 */
package app.callbacks

import android.graphics.Color
import android.view.View
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity

class ViewImageToolbarToggleListener(private val activity: ViewImageActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(mode) {
            0 -> activity.handleBackPress()
            else -> activity.binding.let {
                // The current toolbar visibility decides the direction: if the toolbar is visible,
                // everything is hidden now.
                val isToolbarVisible = it.clToolbar.getVisibility() == View.VISIBLE
                it.clToolbar.setVisibility(if (isToolbarVisible) View.INVISIBLE else View.VISIBLE)
                if (activity.image?.imageLocation != null) {
                    val imageLocation = activity.image?.imageLocation
                    if (imageLocation != null && imageLocation.trim().length > 0) {
                        it.cvDetails1.setVisibility(if (isToolbarVisible) View.GONE else View.VISIBLE)
                    }
                }
                it.root.setBackgroundColor(if (isToolbarVisible) Color.BLACK else activity.getColor(R.color.window_background))
                // Switch between immersive full screen and the normal layout
                val decorView = activity.getWindow().getDecorView()
                // The system bars follow their own HIDE_NAVIGATION bit, not the toolbar. When that
                // bit is clear, the bars are hidden in sticky immersive mode. Otherwise the layout
                // flags keep the content laid out full screen while the bars show again.
                if ((decorView.getSystemUiVisibility() and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                } else {
                    decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                }
            }
        }
    }

}
