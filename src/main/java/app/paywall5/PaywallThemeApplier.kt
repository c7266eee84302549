package app.paywall5

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import app.resources.BelsaRen
import paywall3.PaywallSurface
import paywall3.PaywallThemeMode
import app.paywall.PaywallSurfaces
import app.paywall.ThemeModeResolver
import timber.log.Timber

/**
 * Applies the paywall theme mode resolved for a surface as the activity's
 * local night mode.
 */
object PaywallThemeApplier {

    /**
     * Resolves [surface]'s theme mode from the SDK's config (none when the SDK
     * isn't available) and sets it as [activity]'s local night mode.
     */
    fun apply(activity: AppCompatActivity, surface: PaywallSurface) {
        // A null SDK gives a null screen config, which the resolver still maps to a mode.
        val rcConfig = BelsaRen.instanceOrNull?.config
        val screenConfig: PaywallScreenConfig? = rcConfig?.let {
            PaywallSurfaces.screenConfigFor(surface, it)
        }
        val resolvedMode = ThemeModeResolver.resolve(screenConfig)
        // Exhaustive over the three modes, so a new mode would fail to compile here.
        val target = when (resolvedMode) {
            PaywallThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            PaywallThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            PaywallThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        // Tag applies only to the next Timber call, so it must come directly before it.
        Timber.tag("PaywallTheme")
        Timber.d(
            "surface=%s rcThemeMode=%s resolvedMode=%s -> localNightMode=%d",
            surface,
            screenConfig?.themeMode,
            resolvedMode,
            target
        )
        // Local to this activity's delegate, not the global default night mode.
        activity.delegate.localNightMode = target
    }
}
