package app.insets

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat as n2_2

/**
 * Reads the current window insets via [WindowManager.getCurrentWindowMetrics].
 */
internal object WindowInsetsReader {
    /**
     * Requires the window metrics API from Android 11 onward; reads insets of the current window,
     * not the maximum bounds.
     */
    fun currentWindowInsets(context: Context): n2_2 {
        val windowInsets =
            context.getSystemService(WindowManager::class.java)
                .currentWindowMetrics
                .windowInsets
        // Wraps the platform insets with no view to associate, so view-relative adjustments are
        // not applied.
        return n2_2.toWindowInsetsCompat(windowInsets, null)
    }
}
