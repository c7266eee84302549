/*
 * A short-lived screen that shows a progress bar while WelcomeBackAdLoader runs, then finishes
 * itself. The loader keeps the app-open config and the shown flag on this activity. It calls
 * loadAd when the shown ad ends, or proceedToNext when there is no ad to show. Both paths end in
 * finish, which the isFinishing check guards.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.listeners.WelcomeBackAdLoader
import com.hm.admanagerx.AdConfigManagerRef
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R

/**
 * The screen WelcomeBackAdManager starts when the user comes back to the app: it shows a progress
 * bar while [WelcomeBackAdLoader] loads and shows the APP_OPEN_MAIN ad, then closes, leaving the
 * screen beneath it. Written from its callers (the manager, the loader and AdLoadingAction).
 */
class WelcomeBackActivity : AppCompatActivity() {

    /**
     * A hand-written holder for the inflated root view and its progress bar.
     */
    class Binding(val root: View, val progressBar: ProgressBar)

    lateinit var binding: Binding

    /** The app-open slot the loader found; null when the config has none. */
    var appOpenConfig: AdConfigManagerRef? = null

    /** Set once the ad was shown and closed, so it is never shown twice on this screen. */
    var isAdShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView then attaches the root view.
        val root = layoutInflater.inflate(R.layout.activity_welcome_back, null)
        binding = Binding(root, root.findViewById(R.id.progressBar))
        setContentView(binding.root)
        // The loader runs in lifecycleScope, so its work is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { WelcomeBackAdLoader(this@WelcomeBackActivity).run() }
    }

    /** Leaves the screen: no ad, a failed load or the timeout. */
    fun proceedToNext() {
        // The isFinishing check means a second call, for example a timeout after the ad closed,
        // does nothing.
        if (!isFinishing) finish()
    }

    /** Called when the shown ad is closed or its show times out: the ad is done, the screen closes. */
    fun loadAd() {
        isAdShown = true
        proceedToNext()
    }
}
