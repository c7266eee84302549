package app.paywall.ui

import android.content.Context

/**
 * Reads only the night bits of uiMode; an undefined night mode counts as not dark.
 */
fun Context.isDarkMode(): Boolean =
    (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
        android.content.res.Configuration.UI_MODE_NIGHT_YES
