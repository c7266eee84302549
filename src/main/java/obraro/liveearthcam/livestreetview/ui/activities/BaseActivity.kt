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
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /** The app's settings store. */
    val prefs: AdsManager by inject()

    /** Premium or remove-ads bought, as saved in the settings; read again on each create. */
    var isPremiumUser = false

    val isPremium: Boolean get() = isPremiumUser

    /** The saved app language ("en" until one is picked). */
    val languageCode: String
        get() = prefs.getString("langCode").ifEmpty { "en" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isPremiumUser = prefs.getBoolean("isPremium") || prefs.getBoolean("isRemoveAds")
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })
    }

    open fun handleBackPress() {
        finish()
        overridePendingTransition(R.anim.swipe_right_enter, R.anim.swipe_right_exit)
    }
}
