/*
 * Resolves the theme mode with a single null fallback, so callers never receive null.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import paywall3.PaywallThemeMode

object ThemeModeResolver {
    /** The screen's theme_mode; a missing config or mode follows the system. */
    fun resolve(screenConfig: PaywallScreenConfig?): PaywallThemeMode =
        screenConfig?.themeMode ?: PaywallThemeMode.FOLLOW_SYSTEM
}
