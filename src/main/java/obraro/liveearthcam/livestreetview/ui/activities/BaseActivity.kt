package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import obraro.liveearthcam.livestreetview.R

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
