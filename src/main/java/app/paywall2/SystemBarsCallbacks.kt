/*
 * Recolors the system bars of a paywall activity to a color handed over through
 * KoinStarter.lastRcPaywallBarsArgb. Registered once on the Application by
 * RevenueCatManager.registerCallbacks, it acts only in onActivityCreated, consumes the color so it
 * applies to a single paywall activity, and leaves every other callback empty.
 */
package app.paywall2

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import startup.KoinStarter
import timber.log.Timber

object SystemBarsCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Set under the lock in RevenueCatManager.registerCallbacks.
     */
    @Volatile var registered = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val name = activity.javaClass.name
        // Matching by class name leaves every other activity of the app with its own bars.
        val isRcPaywall = name.contains("PaywallActivity", ignoreCase = true) ||
            (name.contains("revenuecat", ignoreCase = true) && name.contains("Paywall", ignoreCase = true))
        if (!isRcPaywall) return
        // No pending color means nothing to apply; the value is cleared before use, so it is not
        // applied again even if applying it here throws.
        val argb = KoinStarter.lastRcPaywallBarsArgb ?: return
        KoinStarter.lastRcPaywallBarsArgb = null
        try {
            val w = activity.window
            // Tie the SYSTEM BARS to the same surface color as the paywall content.
            WindowCompat.setDecorFitsSystemWindows(w, false)
            w.statusBarColor = argb
            w.navigationBarColor = argb
            // Keep icons legible against argb (not the host app's theme).
            val isLightBg = Color.luminance(argb) > 0.5f
            // The controller picks the implementation for the device's API level.
            val controller: WindowInsetsControllerCompat = WindowInsetsControllerCompat(w, w.decorView)
            // Light appearance means dark icons: white (luminance 1.0) gives true, black (0.0)
            // gives false.
            controller.isAppearanceLightStatusBars = isLightBg
            controller.isAppearanceLightNavigationBars = isLightBg
        } catch (t: Exception) {
            // Failures are only logged; the activity still opens with its default bars.
            Timber.e(t, "Failed to apply RC system bars")
        }
    }

    /**
     * Only creation matters; the remaining callbacks are empty because the interface requires
     * them.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
