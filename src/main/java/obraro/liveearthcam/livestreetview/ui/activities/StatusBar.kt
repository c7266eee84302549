/*
 * Makes the window draw behind the status bar and turns the bar transparent, so the content fills
 * the whole screen.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/** Draws the screen behind a transparent status bar (the paywall screens' full-bleed header). */
fun makeStatusBarTransparent(window: Window) {
    // With decor fitting turned off, the content is also laid out under the system bars.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    @Suppress("DEPRECATION")
    window.statusBarColor = Color.TRANSPARENT
}
