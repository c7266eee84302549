/*
 * Sets the given locale as the process default and applies it to the context's resources; a null
 * locale changes nothing.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Applies a saved app language to the process default and to the context's resources. */
object LocaleHelper {
    @Suppress("DEPRECATION")
    fun setLocale(locale: Locale?, context: Context) {
        locale ?: return
        Locale.setDefault(locale)
        // Copies the current configuration, so the locale is the only thing that differs in what
        // is applied.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
