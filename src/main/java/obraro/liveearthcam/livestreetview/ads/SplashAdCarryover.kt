package obraro.liveearthcam.livestreetview.ads

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.isRemoveAds
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Carries an unused splash ad over to a later screen and keeps per-activity state:
 * which activities have a show in flight and which skip their back-press interstitial.
 *
 * Whether splash-ad reuse is on comes from [AdReuseControls].
 */
object SplashAdCarryover {

    private val splashKeys = listOf("SPLASH_INTER_AD", "SPLASH_APP_OPEN_AD", "SPLASH_INTER_AD_SECOND", "SPLASH_APP_OPEN_AD_SECOND")
    private val backPressKeys = listOf("FEATURE_BACK_INTER", "LIVE_EARTH_INTER_AD", "CATEGORIES_INTER_AD")

    /** Which splash key is still eligible (loaded OR loading at capture time) but unused. */
    private var pendingKey: String? = null

    /** True once a splash ad has been shown. */
    private var shown = false

    /** Activities (by identity hash) from which a show is in flight. */
    private val showingOn = LinkedHashSet<Int>()

    /** Back-press inters are skipped for an activity whose entry was answered by a show. */
    private val skipBackInterOn = LinkedHashSet<Int>()

    /** Whether a captured splash ad is still waiting to be shown. */
    fun hasPending(): Boolean =
        AdReuseControls.splashAdReuseOnHome() && !shown && pendingKey != null

    fun isBlockingBackInter(activity: BaseActivity): Boolean =
        showingOn.contains(activity.activityKey)

    fun loadedSplashKey(): String? {
        if (!hasPending()) return null
        val key = pendingKey ?: return null
        // A key that is still requesting counts as pending here but yields null, since only a
        // loaded ad can be shown right away.
        return if (AdsManagerX.isAdLoadedByKey(key)) key else null
    }

    fun loadedBackPressKey(preferredKey: String): String? =
        (backPressKeys - listOf(preferredKey)).distinct().firstOrNull { AdsManagerX.isAdLoadedByKey(it) }

    fun markShown() {
        shown = true
        pendingKey = null
    }

    fun noteSplashAdShown(adKey: String) {
        if (adKey in splashKeys) markShown()
    }

    /**
     * Identity hash, not equals, so each activity instance keeps its own entry; clear must be
     * called for it or the sets keep the key.
     */
    private inline val BaseActivity.activityKey get() = System.identityHashCode(this)

    /**
     * Premium or remove-ads users and the dashboard, paywall and language screens never get a
     * carried ad.
     */
    fun canUseOn(activity: BaseActivity): Boolean =
        !isPremium(activity) && !isRemoveAds(activity) &&
            activity.javaClass.simpleName !in listOf("Dashboard", "PremiumActivity", "NewPaywallVariantActivity", "LanguageOnBoardSelection")

    /** Remember the first splash key that is loaded or still loading, unless one is already pending or shown. */
    fun captureIfUnused(activity: BaseActivity) {
        if (!AdReuseControls.splashAdReuseOnHome() || shown || pendingKey != null ||
            isPremium(activity) || isRemoveAds(activity)
        ) return
        // List order sets priority: the first splash key that is loaded or still requesting wins,
        // and null means none is left.
        pendingKey = splashKeys.firstOrNull { AdsManagerX.isAdLoadedByKey(it) || AdsManagerX.isAdRequestingByKey(it) }
    }

    /** Drop per-activity markers for [activity]. */
    fun clear(activity: BaseActivity) {
        showingOn.remove(activity.activityKey)
        skipBackInterOn.remove(activity.activityKey)
    }

    fun shouldSkipBackInter(activity: BaseActivity): Boolean =
        skipBackInterOn.contains(activity.activityKey)

    fun skipBackInterThisVisit(activity: BaseActivity) {
        skipBackInterOn.add(activity.activityKey)
    }

    /**
     * Shows the first loaded back-press ad other than [ownKey] on this entry. Returns false when
     * none is loaded; [onResolved] is then not called.
     */
    fun showAnyLoadedBackPressOnEnter(activity: BaseActivity, ownKey: String, onResolved: (Boolean) -> Unit): Boolean {
        val key = (backPressKeys - listOf(ownKey)).distinct().firstOrNull { AdsManagerX.isAdLoadedByKey(it) }
            ?: return false
        showLoadedOnEnter(activity, key, onResolved)
        return true
    }

    /**
     * Show the loaded ad [adKey] on an entry; [onResolved] gets whether it was shown. A visit that
     * already skips its back-press inter resolves as shown right away.
     */
    fun showLoadedOnEnter(activity: BaseActivity, adKey: String, onResolved: (Boolean) -> Unit) {
        val actKey = activity.activityKey
        // This visit already showed an ad, so it resolves as shown without showing another.
        if (actKey in skipBackInterOn) {
            onResolved(true)
            return
        }
        if (actKey !in showingOn && AdsManagerX.isAdLoadedByKey(adKey)) {
            // Guards against the ad library reporting both shown and failed, or reporting one
            // twice; onResolved runs once per show.
            var settled = false
            showingOn.add(actKey)
            AdsManagerX.showAdByKey(
                adKey,
                onAdShowed = {
                    if (!settled) {
                        settled = true
                        showingOn.remove(actKey)
                        // Once the entry is answered by an ad, this visit's back-press inter is
                        // skipped until clear is called.
                        skipBackInterOn.add(actKey)
                        onResolved(true)
                    }
                },
                onAdDismiss = {},
                onAdFailedToLoad = {
                    if (!settled) {
                        settled = true
                        showingOn.remove(actKey)
                        onResolved(false)
                    }
                },
                activity = activity,
            )
            return
        }
        onResolved(false)
    }

    /** If the chosen splash ad is live, show it now; [onResolved] gets whether it did. */
    fun showOnOpen(activity: BaseActivity, onResolved: (Boolean) -> Unit) {
        val key = pendingKey
        // Only the call that starts a show or a wait resolves; a second call while one is in
        // flight returns without calling onResolved, so it must not expect a callback.
        if (!AdReuseControls.splashAdReuseOnHome() || key == null || shown || !canUseOn(activity)) return onResolved(false)
        val actKey = activity.activityKey
        if (actKey in showingOn) return

        fun settle(wasShown: Boolean) {
            showingOn.remove(actKey)
            if (wasShown) {
                shown = true
                pendingKey = null
                skipBackInterOn.add(actKey)
            } else if (!AdsManagerX.isAdLoadedByKey(key) && !AdsManagerX.isAdRequestingByKey(key)) {
                pendingKey = null
            }
            onResolved(wasShown)
        }

        fun showLoaded() {
            var settled = false
            showingOn.add(actKey)
            AdsManagerX.showAdByKey(
                key,
                onAdShowed = {
                    if (!settled) {
                        settled = true
                        settle(true)
                    }
                },
                onAdDismiss = {},
                onAdFailedToLoad = {
                    if (!settled) {
                        settled = true
                        settle(false)
                    }
                },
                activity = activity,
            )
        }

        when {
            AdsManagerX.isAdLoadedByKey(key) -> showLoaded()
            AdsManagerX.isAdRequestingByKey(key) -> {
                // Marking the activity before the wait starts keeps a repeat call and
                // isBlockingBackInter from treating this entry as idle while the ad still loads.
                showingOn.add(actKey)
                // Still requesting: poll until it loads, stops requesting, or the wait runs out.
                activity.lifecycleScope.launch {
                    // Waits at most 8,000 ms, checking every 200 ms, so about 40 checks before
                    // giving up.
                    val deadline = SystemClock.elapsedRealtime() + 8_000L
                    while (SystemClock.elapsedRealtime() < deadline) {
                        if (activity.isFinishing || activity.isDestroyed) {
                            showingOn.remove(actKey)
                            return@launch
                        }
                        if (AdsManagerX.isAdLoadedByKey(key)) {
                            // Cleared first because showLoaded adds the key again and will remove
                            // it when the ad settles.
                            showingOn.remove(actKey)
                            showLoaded()
                            return@launch
                        }
                        // Once the key is neither loaded nor requesting, further waiting cannot
                        // help, so the loop ends early.
                        if (!AdsManagerX.isAdRequestingByKey(key)) break
                        delay(200)
                    }
                    showingOn.remove(actKey)
                    // The pending key is kept while its ad may still load, so a later screen can
                    // try again; it is dropped only once the ad can no longer appear.
                    if (!AdsManagerX.isAdLoadedByKey(key) && !AdsManagerX.isAdRequestingByKey(key)) pendingKey = null
                    onResolved(false)
                }
            }
            else -> {
                pendingKey = null
                onResolved(false)
            }
        }
    }
}
