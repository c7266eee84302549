/*
 * Drives the onboarding language screen: it shows a searchable language list, defers further setup
 * to LanguageOnBoardRunnable posted on the root view, and leaves for Dashboard behind an
 * interstitial. chooseInterAdKey decides which interstitial to use. navigateToNext shows that
 * interstitial, and both of its callbacks lead to navigateToDashboard, which clears the task,
 * starts Dashboard and finishes. Back also shows an interstitial and hands its outcomes to
 * LanguageOnBoardHandler with codes 8 and 9. isAppOpenAdShow is called with true just before
 * leaving and with false on every onStart.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope

import adapters.LanguageAdapter

import animations.translateYAnimationActive

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isAdFreeUser

import core.log

import app.binding.SearchBinding

import androidx.core.widget.doOnTextChanged
import adapters.LanguageFilter
import app.listeners.LanguageOnBoardHandler
import app.listeners.LanguageOnBoardRunnable
import app.listeners.LazyViewModelProvider
import app.listeners.SearchToggleClickListener2

import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.AdReuseControls

import app.dashboard.pricing.RemoteConfigRepository

import app.ui.overrideLeftTransition

class LanguageOnBoardSelection : BaseLocationActivity() {



    companion object {
        @JvmStatic
        fun chooseInterAdKey(): String {
            val splashReuseEnabled = AdReuseControls.splashInterReuseOnLanguage()
            val splashInterInCacheOrInFlight = splashReuseEnabled &&
                (AdsManagerX.isAdLoadedByKey("SPLASH_INTER_AD") || AdsManagerX.isAdRequestingByKey(
                    "SPLASH_INTER_AD"
                ))

            return if (splashInterInCacheOrInFlight)
                "SPLASH_INTER_AD"
            else
                "LANGUAGE_INTER_AD"
        }
    }

    //Data Lazy Loaded
    val resultLazy = lazy(LazyThreadSafetyMode.NONE, LazyViewModelProvider(this, 1))
    /**
     * The provider code decides what each Lazy builds; of these three, only preferencesLazy2 is
     * synchronized.
     */
    val adLazy = lazy(LazyThreadSafetyMode.NONE, LazyViewModelProvider(this, 2))
    val preferencesLazy2 = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyViewModelProvider(this, 0))

    var hasNavigated = false

    /** The onboarding paywall's state (u2_2 kind 12, its result). */
    var isPaywallShown = false
    var isPaywallOpen = false
    var isPurchased = false

    // A premium or ad-removal user sees no ads here.
    val isAdFree: Boolean get() = isAdFreeUser(this)
    var selectedLanguage = "en"
    var hasAdFinished = false

    /* ============================================================
     * Adapters
     * ============================================================ */
    var languageAdapter: LanguageAdapter? = null   // main list

    /* ============================================================
     * Binding
     * ============================================================ */
    val bindingLazy: SearchBinding by lazy {
        SearchBinding.inflate(
            layoutInflater
        )
    }

    /* ============================================================
     * Language storage / repository
     * ============================================================ */

    val languagePrefs: RemoteConfigRepository
        get() = preferencesLazy2.value as RemoteConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindingLazy.root)
        if (Build.VERSION.SDK_INT > 34) enableEdgeToEdge()
        bindingLazy.root.translateYAnimationActive(this)

        bindingLazy.textView.text = getString(R.string.select_language)
        languageAdapter = LanguageAdapter()


        /**Button clicks*/
        bindingLazy.thirdImage.setOnClickListener(SearchToggleClickListener2(bindingLazy, 0))
        bindingLazy.firstImage.setOnClickListener(SearchToggleClickListener2(bindingLazy, 1))

        bindingLazy.editText.doOnTextChanged { s, _, _, _ -> languageAdapter?.let { LanguageFilter(it).filter(s.toString().trim()) } }




        // post queues the runnable on the main thread, so it runs after onCreate returns and once
        // the view is attached.
        bindingLazy.root.post(LanguageOnBoardRunnable(this, 1))

        "Show_Screen_Languages" log "Languages screen"
        "language_screen_shown" log "language_screen_shown"
    }

    /* ============================================================
     * Lifecycle ad cleanup
     * ============================================================ */
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; the splash native ad is released only if its impression was
        // recorded.
        if (AdsManagerX.isAdImpressionRecordedByKey("LANGUAGE_SPLASH_NATIVE_AD")) AdsManagerX.destroyAdByKey(
            "LANGUAGE_SPLASH_NATIVE_AD"
        )
    }

    /* ============================================================
     * Logic helper
     * ============================================================ */

    fun navigateToDashboard() {
        // The guard also makes repeated calls harmless: once finish() has run, isFinishing is true
        // and later calls do nothing.
        if (!isFinishing && !isDestroyed) {

            isAppOpenAdShow(this, true)
            // Navigate to dashboard
            Intent(this, Dashboard::class.java).apply {
                // CLEAR_TASK together with NEW_TASK empties the task, so Dashboard becomes its
                // root and back cannot return to onboarding.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }.also(::startActivity)

            overrideLeftTransition()
            finish()
        }
    }

    fun navigateToNext() {
        "language_navigate_to_next" log "language_navigate_to_next"
        // Both the finished and the available callbacks navigate; navigateToDashboard's own guard
        // keeps a second call from starting Dashboard again.
        if (!isFinishing && !isDestroyed) {
            // The language interstitial (or the splash one still cached) comes first; the
            // Dashboard follows when it closes or when none can be shown.
            AdsManagerX.showAdByKey(
                chooseInterAdKey(),
                onAdModuleFinished = { navigateToDashboard() },
                onAnyAdAvailable = { navigateToDashboard() },
                activity = this
            )
        }
    }

    override fun handleBackPress() {
        // Pick the interstitial key, then show it
        val adKeyToUse = LanguageOnBoardSelection.Companion.chooseInterAdKey()

        // The arguments are positional: the third sets hasAdFinished, the fourth and tenth run
        // LanguageOnBoardHandler with codes 8 and 9, and the activity is passed last.
        AdsManagerX.showAdByKey(
            adKeyToUse,
            null,
            { hasAdFinished = true },
            { LanguageOnBoardHandler(this, 8)() },
            null,
            null,
            null,
            null,
            null,
            { LanguageOnBoardHandler(this, 9)() },
            null,
            this
        )
    }

    /* ============================================================
     * Lifecycle & ad lifecycle
     * ============================================================ */

    override fun onStart() {
        super.onStart()
        // Resets the flag to false whenever the screen starts, the counterpart of the true passed
        // before leaving for Dashboard.
        isAppOpenAdShow(this, false)
    }
}
