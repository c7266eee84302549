/*
 * Returns insets for the window tied to the given context from the window metrics that
 * WindowManager reports, which are available from API level 30. Passing null as the view leaves
 * the compat insets unbound to any view hierarchy.
 */
package app.insets

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

/**
 * Reads the current window insets via [WindowManager.getCurrentWindowMetrics].
 */
internal object WindowInsetsReader {
    fun currentWindowInsets(context: Context): WindowInsetsCompat {
        val windowInsets =
            context.getSystemService(WindowManager::class.java)
                .currentWindowMetrics
                .windowInsets
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets, null)
    }
}
