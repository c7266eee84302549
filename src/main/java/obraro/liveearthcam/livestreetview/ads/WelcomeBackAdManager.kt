package obraro.liveearthcam.livestreetview.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.checkAdShow
import com.hm.admanagerx.checkInterAdShow
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.isRemoveAds
import timber.log.Timber
import java.lang.ref.WeakReference
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity
import obraro.liveearthcam.livestreetview.ui.activities.WelcomeBackActivity

/**
 * [WelcomeBackAdManager] is a singleton object that serves two roles:
 *
 * 1. Activity tracker — registers [Application.ActivityLifecycleCallbacks] to keep a
 *    weak reference to the current foreground activity and whether the Dashboard has
 *    been reached at least once.
 *
 * 2. Foreground observer — registers a [DefaultLifecycleObserver] on the process-level
 *    [ProcessLifecycleOwner] to detect when the user has come back to the app. On each
 *    foreground transition it checks eligibility and, if allowed, launches
 *    [WelcomeBackActivity].
 *
 * ## Ad-show eligibility gates (evaluated top-to-bottom)
 *
 * | # | Gate                                      | Source                              |
 * |---|-------------------------------------------|-------------------------------------|
 * | 1 | Device must have an active network        | [isOnline]                          |
 * | 2 | User must NOT be a premium subscriber     | [isPremium]                         |
 * | 3 | "Remove Ads" purchase must not be active  | [isRemoveAds]                       |
 * | 4 | Current activity must not be excluded     | [isExcludedActivity]                |
 * | 5 | Global app-open gate must allow showing   | [checkAdShow]                       |
 * | 6 | App-open ad must not be suppressed        | [checkInterAdShow]                  |
 * | 7 | [WelcomeBackActivity] must not already be open | [isShowing] flag              |
 * | 8 | At least one Dashboard visit must have happened | [homeReachedOnce]        |
 * | 9 | The "APP_OPEN_MAIN" config slot allows showing |[getAdConfigLatest]         |
 *
 * When gate 5 or 6 fails, [isAppOpenAdShow] is called with `true`.
 *
 * ## Activity tracking
 *
 * [currentActivityRef] is updated when an activity starts; [WelcomeBackActivity] and the
 * ads `AdActivity` are ignored there so they never replace the tracked screen. The
 * [isShowing] flag is cleared when [WelcomeBackActivity] is destroyed.
 */
object WelcomeBackAdManager {

    private const val AD_ACTIVITY_CLASS = "com.google.android.gms.ads.AdActivity"

    /**
     * Plain fields with no synchronization; they are read and written on the main thread by
     * lifecycle callbacks.
     */
    private var initialized = false
    private var application: Application? = null
    private var currentActivityRef: WeakReference<Activity>? = null
    private var homeReachedOnce: Boolean = false
    private var isShowing: Boolean = false

    private fun getCurrentActivity(): Activity? = currentActivityRef?.get()

    private fun isExcludedActivity(activity: Activity?): Boolean {
        return activity is SplashActivity
                || activity is LanguageOnBoardSelection
                || activity is LanguageDashboard
                || activity is PremiumActivity
                || activity is NewPaywallVariantActivity
                || activity is WelcomeBackActivity
    }

    /**
     * Called from [DefaultLifecycleObserver.onStart] on the process-level
     * [ProcessLifecycleOwner] when the app comes to the foreground.
     */
    private fun onForegroundReturn() {
        val app = application ?: return

        // Basic eligibility — network + purchase state
        // gate 1 — no connectivity at all
        if (!app.isOnline()) return
        // gate 2 — premium subscriber: never show
        if (app.isPremium()) return
        // gate 3 — user purchased "Remove Ads"
        if (app.isRemoveAds()) return

        // Gate 4 — skip excluded screens
        val currentActivity = getCurrentActivity()
        // A null current activity (none started yet, or the tracked one was destroyed) is not
        // excluded and passes this gate.
        if (isExcludedActivity(currentActivity)) return

        // Gate 5 + 6 — global app-open gate + app-open suppression
        val canShow = checkAdShow(app) && !checkInterAdShow(app)
        if (!canShow) {
            // checkAdShow is evaluated a second time here only for the log message.
            Timber.d("WelcomeBackAdManager skip checkAdShow=${checkAdShow(app)}")
            // Called on the skip path only; a successful launch below never makes this call.
            isAppOpenAdShow(app, true)
            return
        }

        // Gate 7 — already showing; a second instance would stack on top of
        // the first, so duplicate triggers are dropped.
        if (isShowing) return

        // Gate 8 — only after Dashboard has been reached.
        if (!homeReachedOnce) return

        // Gate 9 — per-placement config check.
        val adConfigLatest = getAdConfigLatest("APP_OPEN_MAIN")
        // A missing config lets the launch proceed; only an explicit isAdShow of false blocks it.
        if (adConfigLatest != null && !adConfigLatest.isAdShow) {
            return
        }

        // Set before startActivity so a foreground event arriving before WelcomeBackActivity is
        // created is dropped by gate 7.
        isShowing = true
        try {
            Timber.d("WelcomeBackAdManager start WelcomeBackActivity")
            app.startActivity(
                Intent(app, WelcomeBackActivity::class.java).apply {
                    // NEW_TASK is needed to start from the application context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                }
            )
        } catch (e: Exception) {
            Timber.e(e, "WelcomeBackAdManager failed to start")
            // Reset on failure so a later foreground return can try again; otherwise the flag
            // would stay set with no activity whose destruction clears it.
            isShowing = false
        }
    }

    /**
     * Returns the ad configuration for [keyString], or null if there is none; a null
     * configuration does not block showing.
     */
    fun getAdConfigLatest(keyString: String): AdConfig? {
        return AdsManagerX.fetchAdConfig(keyString)
    }

    /**
     * Marks [WelcomeBackActivity] as showing.
     */
    fun markShown() {
        // Lets a launch from elsewhere block onForegroundReturn in the same way;
        // onActivityDestroyed clears it.
        isShowing = true
    }

    /**
     * One-time initialisation — safe to call multiple times; subsequent calls are no-ops.
     *
     * Sets up:
     *   - [Application.ActivityLifecycleCallbacks] for tracking the current foreground
     *     activity and the [homeReachedOnce] flag (set when [Dashboard] is created).
     *   - A [DefaultLifecycleObserver] on [ProcessLifecycleOwner] that fires
     *     [onForegroundReturn] on every foreground transition.
     *
     */
    fun init(app: Application) {
        // Guards against registering the callbacks and observer twice, which would fire
        // onForegroundReturn twice per foreground transition.
        if (initialized) return
        initialized = true
        application = app

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                // Never reset, so gate 8 stays open for the rest of the process once any Dashboard
                // is created.
                if (activity is Dashboard) {
                    homeReachedOnce = true
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Skip WelcomeBackActivity so that after it finishes,
                // currentActivityRef still points at the screen beneath it.
                if (activity is WelcomeBackActivity) return
                // Matched by class name, so the ad activity can be skipped without a compile-time
                // reference to its class.
                if (activity.javaClass.name == AD_ACTIVITY_CLASS) return
                currentActivityRef = WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is WelcomeBackActivity) isShowing = false
                // Clears the reference only when the tracked activity itself is destroyed;
                // destroying another activity leaves it unchanged.
                if (currentActivityRef?.get() == activity) currentActivityRef = null
            }
        })

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The process-level onStart fires when the first activity starts after all were
            // stopped, including the first launch; gate 8 normally blocks that cold start because
            // Dashboard has not been created yet.
            override fun onStart(owner: LifecycleOwner) = onForegroundReturn()
        })
    }

}
