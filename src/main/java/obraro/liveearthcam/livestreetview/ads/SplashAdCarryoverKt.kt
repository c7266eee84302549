@file:JvmName("SplashAdCarryoverKt")

package obraro.liveearthcam.livestreetview.ads

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.isRemoveAds
import androidx.appcompat.app.AppCompatActivity as BaseActivity

const val EXTRA_SKIP_EXIT_INTER = "skip_exit_inter"

/**
 * Show a loaded carried splash ad, or else a loaded back-press ad, then run [launch] with whether
 * it was shown. Returns false when nothing is shown; [launch] is then not called.
 */
fun BaseActivity.launchAfterLoadedOpenInter(
    ownBackPressKey: String,
    launch: (Boolean) -> Unit,
): Boolean {
    if (isPremium(this) || isRemoveAds(this) || isFinishing || isDestroyed) return false
    SplashAdCarryover.loadedSplashKey()?.let { splashKey ->
        showLoadedOpenInterThen(splashKey, restored = true, launch = launch)
        return true
    }
    // The carried splash ad is tried before this check, so it can still show even when back-press
    // reuse is off for this key.
    if (!AdReuseControls.allowsEnterReuse(ownBackPressKey)) return false
    val key = SplashAdCarryover.loadedBackPressKey(ownBackPressKey) ?: return false
    showLoadedOpenInterThen(key, restored = false, launch = launch)
    return true
}

private fun BaseActivity.showLoadedOpenInterThen(
    key: String,
    restored: Boolean,
    launch: (Boolean) -> Unit,
) {
    var handled = false
    var result = false

    // Runs [launch] once, and only while this activity is still alive.
    fun go() {
        // If the activity is finishing or destroyed when the ad closes or fails, launch is never
        // called.
        if (!handled && !isFinishing && !isDestroyed) {
            handled = true
            launch(result)
        }
    }

    AdsManagerX.showAdByKey(
        key,
        onAdShowed = {
            result = true
            // A carried splash ad counts as used once it is on screen.
            if (restored) SplashAdCarryover.markShown()
        },
        onAdDismiss = { go() },
        onAdFailedToLoad = { go() },
        activity = this,
    )
}
