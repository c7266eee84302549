package app.paywall.ui

import android.content.Context
import android.content.res.Configuration

object DarkModeUtils {
    /** True when the context's configuration is in night mode. */
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
