/*
 * Supplies the shared base of the app's activities. On create it reads the premium flags from the
 * injected settings store and installs a back callback that forwards every back press to
 * handleBackPress. It also offers small helpers for visibility, ad config and the app language.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.ui.AdsManager
import obraro.liveearthcam.livestreetview.R
import org.koin.android.ext.android.inject

/**
 * Base of the app's screens: routes the system back press to [handleBackPress], which subclasses
 * override; by default the screen closes with the swipe-right transition.
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun setViewVisible(view: View, visible: Boolean) {
            // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /** The app's settings store. */
    val prefs: AdsManager by inject()

    /** Premium or remove-ads bought, as saved in the settings; read again on each create. */
    var isPremiumUser = false

    /**
     * Read-only alias of isPremiumUser; it stays false until onCreate has read the settings.
     */
    val isPremium: Boolean get() = isPremiumUser

    /** A screen's own step when it is left without a back interstitial (u2_2 kind 10). */
    var backAction: (() -> Unit)? = null

    /** Whether the ads config shows the ad of [key]. */
    fun isAdFeatureEnabled(key: String): Boolean = com.hm.admanagerx.AdsManagerX.fetchAdConfig(key)?.isAdShow == true

    /** Leaves the screen after the back step (the default back press). */
    fun proceedBack() {
        finish()
        overridePendingTransition(R.anim.swipe_right_enter, R.anim.swipe_right_exit)
    }

    /** The saved app language ("en" until one is picked). */
    val languageCode: String
        get() = prefs.getString("langCode").ifEmpty { "en" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, isPremium false with isRemoveAds true still makes the user premium.
        isPremiumUser = prefs.getBoolean("isPremium") || prefs.getBoolean("isRemoveAds")
        // Registered with this activity as owner and enabled from the start, so back presses reach
        // handleBackPress while the activity lives.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    open fun handleBackPress() {
        // Back to the screen that opened this one: the Dashboard's resume shows its offers then.
        prefs.putBoolean("backpress_triggered", true)
        finish()
        overridePendingTransition(R.anim.swipe_right_enter, R.anim.swipe_right_exit)
    }
}
