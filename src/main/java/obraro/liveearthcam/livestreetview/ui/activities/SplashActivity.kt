/*
 * Runs the launch screen. It picks a first-run consent layout or a returning-user layout, logs
 * start and connectivity events, preloads ads, and then opens either the language onboarding
 * screen or the dashboard. onCreate reads the stored flags and starts remote config and billing
 * checks. Once consent or the terms are settled, it calls loadAds, which starts a SplashTimer
 * after remote config calls back. Navigation runs through full-screen ad helpers whose failure and
 * dismiss callbacks lead to navigateToNext or navigateToTarget, and startTargetActivity finishes
 * this activity. The fields interAdStarted, navigated, timerPending and isPaused act as shared
 * guards: they keep an ad or a navigation from starting twice and let onResume restart a timer
 * that onPause cut short.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import androidx.activity.enableEdgeToEdge
import app.core.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.resources.BelsaRen as BillingManager
import app.resources.checkLifetimeFlag
import obraro.liveearthcam.livestreetview.databinding.ActivitySplashBinding
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAppOpenAdShow
import com.hm.admanagerx.isInterAdShow
import com.hm.admanagerx.isOnline
import app.listeners.SplashDependencyProvider
import app.ui.ConsentUtils
import kotlinx.coroutines.withContext
import app.data.viewmodel.CamFavoritesViewModel
import com.hm.admanagerx.printIt
import app.dashboard.pricing.RemoteConfigRepository as RemoteConfigManager
import consent.SplashConsentBinding
import insets.ScopeResolver as InsetsHelper
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.SplashAdFormat
import obraro.liveearthcam.livestreetview.ads.preloadLanguageSplashNativeAd
import obraro.liveearthcam.livestreetview.ads.showLog
import locale.LocaleHelper
import network.NetworkMonitor
import app.listeners.LegalLinkSpan as PolicyLinkSpan
import splash.SplashTimer
import utils.ActivityUtils
import app.ui.AdsManager as AppPreferences
import app.data.viewmodel.FeedbackViewModel as AppViewModel

/**
 * The lint check for a custom splash activity is suppressed; the platform splash is still
 * installed at the top of onCreate.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    private var splashHandled = false
    /**
     * Set by showInterstitialAds before any ad request. Once it is true, checkAndNavigate and a
     * second showInterstitialAds return at once, and onResume no longer restarts the timer.
     */
    private var interAdStarted = false
    /**
     * True between onPause and the next onResume, so onResume can tell a return from the
     * background apart from the first resume.
     */
    private var isPaused = false
    /**
     * Set by every startTimer call and cleared only when onResume restarts the timer, so a pause
     * that cut a timer short leads to a fresh run.
     */
    private var timerPending = false
    /**
     * Starts from the isPremium or isRemoveAds preference and is raised by the premium observer or
     * a purchase. Premium users get the 2500 ms timer, and onCreate skips ad preloading for them.
     */
    private var isPremium = false
    /**
     * Requests the SPLASH_NATIVE_AD key into the given container and logs each callback. On a load
     * failure the container is set to GONE, so no empty space stays on screen.
     */
    fun loadNativeAd(
        adContainer: FrameLayout
    ) {
        Analytics.logEvent(
            "splash_native_ad_requested",
            "splash_native_ad_requested"
        )
            AdsManagerX.loadAdByKey(
                this,
                "SPLASH_NATIVE_AD",
                adContainer,
                onAdLoaded = { Analytics.logEvent("splash_native_ad_loaded", "splash_native_ad_loaded") },
                onAdFailedToLoad = {
                    Analytics.logEvent("splash_native_ad_failed", "splash_native_ad_failed")
                    adContainer.visibility = View.GONE
                },
                onAdShowed = { Analytics.logEvent("splash_native_ad_showed", "splash_native_ad_showed") },
                onAdClicked = { Analytics.logEvent("splash_native_ad_clicked", "splash_native_ad_clicked") }
            )
    }



    /**
     * Returns once navigation has happened or the activity is closing, so repeated calls from
     * checkAndNavigate do nothing.
     */
    fun navigateIfReady() {
        if (navigated || isFinishing || isDestroyed) return
        navigateToNext()
    }

    fun navigateToNext() {
        showLog("CHECK_SPLASH", "nextActivity Called")
        // nextActivityStarted only keeps splash_navigate_to_next from being logged more than once;
        // it does not stop the navigation below.
        if (!nextActivityStarted) {
            nextActivityStarted = true
            Analytics.logEvent(
                "splash_navigate_to_next",
                "splash_navigate_to_next"
            )
        }
        // The block waits until the activity is resumed, so navigation after an ad dismissal runs
        // only once the activity is back in the foreground. Later calls stop in navigateToTarget,
        // because finish() has already been called by then.
        lifecycleScope.launchWhenResumed {
                navigated = true
                navigateToTarget(to_inter = true)
            }
    }

    /**
     * The purchase flag arrives as showPaywallAds. True skips the discount popup and goes straight
     * on as a purchase; otherwise the billing popup decides. Its result callback counts as a
     * purchase, while dismiss or not shown continue as non-premium.
     */
    fun showDiscountThenProceed(
        showPaywallAds: Boolean,
        showLanguageScreen: Boolean
    ) {
        if (isFinishing || isDestroyed) return
        android.support.v4.media.session.TimerState.refresh(this)
        if (showPaywallAds) {
            showAdsThenProceed(true, showLanguageScreen)
            return
        }
        BillingManager.checkAndShowPendingDiscountPopup(
            activity = this,
            onResult = { showAdsThenProceed(true, showLanguageScreen) },
            onDismiss = { showAdsThenProceed(false, showLanguageScreen) },
            onNotShown = { showAdsThenProceed(false, showLanguageScreen) }
        )
    }

    /**
     * The running SplashTimer; startTimer replaces it and cancelTimer stops it.
     */
    private var countDownTimer: SplashTimer? = null

    /**
     * Holds the duration passed to the latest startTimer call.
     */
    internal var timerMillis: Long = 11000
    /**
     * Layout for users with treamCondition stored; it stays null on a first run, which uses
     * splashViews instead.
     */
    private var binding: ActivitySplashBinding? = null
    /**
     * Consent layout, used only when treamCondition is not stored; onCreate wires its button and
     * privacy text.
     */
    private var splashViews: SplashConsentBinding? = null
    /**
     * Reports connectivity changes; its callback is registered in onStart and unregistered in
     * onStop.
     */
    private var networkCallbackHolder: NetworkMonitor? = null
    /**
     * Mirrors user_consent_shown. It is also set true on offline starts and by the consent button,
     * and onResume requires it before restarting the timer.
     */
    private var userConsentShown = false
    /**
     * Mirrors treamCondition. It chooses the layout in onCreate and, in the ad helpers, the
     * _SECOND keys and the returning ad type.
     */
    private var termsAccepted = false
    /**
     * Starts null, so the first online check in onCreate is always logged; after that only changes
     * are logged.
     */
    private var lastOnlineState: Boolean? = null
    private var nextActivityStarted = false
    /**
     * Set inside navigateToNext's resumed block. Once it is true, navigateIfReady and
     * checkAndNavigate return and onResume no longer restarts the timer.
     */
    private var navigated = false
    /**
     * All four lazy dependencies come from SplashDependencyProvider with indices 0 to 3 and are
     * cast with as, so a wrong type fails with ClassCastException on first use.
     * LazyThreadSafetyMode.NONE skips locking, so the first access must not race across threads.
     */
    private val feedbackViewModel: AppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        SplashDependencyProvider(this, 2)() as AppViewModel
    }

    private val preferences: AppPreferences by lazy {
        SplashDependencyProvider(this, 1)() as AppPreferences
    }

    private val remoteConfig: RemoteConfigManager by lazy {
        SplashDependencyProvider(this, 0)() as RemoteConfigManager
    }

    private val extra by lazy(LazyThreadSafetyMode.NONE) {
        SplashDependencyProvider(this, 3)() as CamFavoritesViewModel
    }

    /**
     * Timer length that loadAds and onResume pass to startTimer; onCreate replaces it with
     * timerDuration().
     */
    internal var splashTimeout: Long = 11_000L
    /**
     * Used as the timer for premium users and for the offline returning-user start.
     */
    private val minSplashDelay: Long = 2500L
    /**
     * setupPrivacyText puts this into the first empty anchor of the privacy string and termsUrl
     * into every later one.
     */
    private val privacyUrl = "https://policies.example/privacy-policy"
    private val termsUrl = "https://policies.example/terms"
    /**
     * Premium users wait 2500 ms; others wait remote cacheExpiry seconds, so a value of 8 gives
     * 8000 ms. onCreate reads it once, so a later change to isPremium does not change
     * splashTimeout.
     */
    fun timerDuration(): Long = if (isPremium) minSplashDelay else remoteConfig.cacheExpiry * 1000L
    /**
     * Storing treamCondition makes the next start take the returning-user layout, and
     * termsAccepted switches this run's ads to the _SECOND keys.
     */
    fun markTermsAccepted() {
        feedbackViewModel.store.prefs.putBoolean("treamCondition", true)
        termsAccepted = true
    }
    /**
     * If remote config is not loaded yet, this loads it and calls itself again from the callback.
     * With interstitialAfterPaywallSplash off, an ad always shows. With it on, a user without
     * treamCondition goes straight on, and one with it follows splash_home_paywall_screen_display.
     */
    fun checkAndNavigate() {
        if (interAdStarted || navigated || isFinishing || isDestroyed) return

        if (!remoteConfig.isLoaded) {
            remoteConfig.loadRemoteConfig { checkAndNavigate() }
            return
        }
        // Used only in the log line below; the branches read selectLang again from the same store.
        val isLangAlreadySelected = feedbackViewModel.store.prefs.getBoolean("selectLang")
        if (remoteConfig.interstitialAfterPaywallSplash) {
            // The timer is stopped before any branch so it does not keep running while an ad or
            // navigation is under way.
            cancelTimer()
            if (feedbackViewModel.store.prefs.getBoolean("treamCondition")) {
                // A display value of -1 skips the checks below: a stored selectLang navigates, and
                // otherwise an ad shows.
                if (remoteConfig.splashPaywall.splash_home_paywall_screen_display != -1) {
                    // With -2 the result depends on PREMIUM_WATCH. If it is 0 or more than
                    // 86,400,000 ms old, a stored selectLang navigates; a watch inside that window
                    // falls through to the ad at the end of this block.
                    if (remoteConfig.splashPaywall.splash_home_paywall_screen_display == -2) {
                        if (preferences.sharedPreferences.getLong("PREMIUM_WATCH", 0L) == 0L || System.currentTimeMillis() - preferences.sharedPreferences.getLong("PREMIUM_WATCH", 0L) > 86400000L
                        ) {
                            if (feedbackViewModel.store.prefs.getBoolean("selectLang")) {
                                navigateIfReady()
                                return
                            }
                            return showInterstitialAds()
                        }
                    } else if (remoteConfig.splashPaywall.splash_home_paywall_screen_display != -1 && remoteConfig.splashPaywall.splash_home_paywall_screen_display != -2 && remoteConfig.splashPaywall.splash_home_paywall_screen_display != 0) {
                        // The stored splashPaywallCount plus one is compared but not saved here.
                        // With a limit of 3, a stored 3 gives 4 > 3, so a stored selectLang
                        // navigates; a stored 1 gives 2 and falls through to the ad.
                        val count = preferences.getInt("splashPaywallCount") + 1
                        Log.e("CHECK_SPLASH_FLOW", "(getCount: $count")
                        if (count > remoteConfig.splashPaywall.splash_home_paywall_screen_display) {
                            if (feedbackViewModel.store.prefs.getBoolean("selectLang")) {
                                navigateIfReady()
                                return
                            }
                            return showInterstitialAds()

                        }
                    }
                    // Reached for a display value of 0, for a -2 watch within 24 hours, and for
                    // counts at or under the limit.
                    return showInterstitialAds()

                }
                if (feedbackViewModel.store.prefs.getBoolean("selectLang")) {
                    navigateIfReady()
                    return
                }
                showInterstitialAds()

            } else {
                // Without treamCondition, this flag setting goes straight to navigation with no
                // ad.
                navigateIfReady()
            }
        } else {
            "isLangAlreadySelected: $isLangAlreadySelected".printIt()
            showInterstitialAds()
        }
    }

    /**
     * Shows one full-screen ad and then navigates. interAdStarted blocks a second call and,
     * through checkAndNavigate's guard, any later check. An ad type of 3 picks the interstitial
     * key; any other value, including null, picks the app-open key. Every failure or dismiss goes
     * to navigateToNext.
     */
    fun showInterstitialAds() {
        if (interAdStarted) return
        interAdStarted = true
        ActivityUtils.prepareForAd(this)
        // termsAccepted marks a user who has accepted the terms (a returning user, or this run's
        // consent button). These users get the "_SECOND" ad keys, the others the first-run keys.
        if (termsAccepted) {
            cancelTimer()
            if (fullScreenAdType() == 3) {
                showLog("CHECK_SPLASH", "Show Second InterAd Called")
                AdsManagerX.showAdByKey(
                    "SPLASH_INTER_AD_SECOND",
                    onAdLoaded = { Analytics.logEvent("splash_inter_second_ad_loaded", "splash_inter_second_ad_loaded") },
                    onAdFailedToLoad = {
                        Analytics.logEvent("splash_inter_second_ad_failed", "splash_inter_second_ad_failed")
                        navigateToNext()
                    },
                    onAdShowed = { Analytics.logEvent("splash_inter_second_ad_showed", "splash_inter_second_ad_showed") },
                    onAdDismiss = { navigateToNext() },
                    activity = this
                )
            } else {
                isInterAdShow(this, false)
                AdsManagerX.showAdByKey(
                    "SPLASH_APP_OPEN_AD_SECOND",
                    onAdLoaded = { Analytics.logEvent("splash_app_open_second_ad_loaded", "splash_app_open_second_ad_loaded") },
                    onAdFailedToLoad = {
                        Analytics.logEvent("splash_app_open_second_ad_failed", "splash_app_open_second_ad_failed")
                        navigateToNext()
                    },
                    onAdDismiss = { navigateToNext() },
                    activity = this
                )
            }
        } else {
            cancelTimer()
            if (fullScreenAdType() == 3) {
                showLog("CHECK_SPLASH", "Show First InterAd Called")
                AdsManagerX.showAdByKey(
                    "SPLASH_INTER_AD",
                    onAdLoaded = { Analytics.logEvent("splash_inter_ad_loaded", "splash_inter_ad_loaded") },
                    onAdFailedToLoad = {
                        Analytics.logEvent("splash_inter_ad_failed", "splash_inter_ad_failed")
                        navigateToNext()
                    },
                    onAdDismiss = { navigateToNext() },
                    activity = this
                )
            } else {
                isInterAdShow(this, false)
                AdsManagerX.showAdByKey(
                    "SPLASH_APP_OPEN_AD",
                    onAdLoaded = { Analytics.logEvent("splash_app_open_ad_loaded", "splash_app_open_ad_loaded") },
                    onAdFailedToLoad = {
                        Analytics.logEvent("splash_app_open_ad_failed", "splash_app_open_ad_failed")
                        navigateToNext()
                    },
                    onAdDismiss = { navigateToNext() },
                    activity = this
                )
            }
        }
    }

    /**
     * Loads the custom ads on the main dispatcher through the CamFavoritesViewModel taken from the
     * provider.
     */
    fun preloadCustomAds() {
        lifecycleScope.launch(Dispatchers.Main) {
            extra.loadCustomAds()
        }
    }

    /**
     * Every navigation ends here. It preloads the language native ad when the target is
     * LanguageOnBoardSelection and otherwise passes true to isAppOpenAdShow. It then starts the
     * target and finishes this activity, so back does not return to the splash.
     */
    fun startTargetActivity(intent: Intent) {
        if (isFinishing || isDestroyed) return
        // Null for an intent without a component, which then takes the else branch.
        val targetActivity = intent.component?.className
        if (targetActivity == LanguageOnBoardSelection::class.java.name) {
            preloadLanguageSplashNativeAd(this)
        } else {
            isAppOpenAdShow(this, true)
        }
        startActivity(intent)
        ActivityUtils.onNavigated(this)

        finish()
    }

    /**
     * A purchase sets isPremium and its preference, adds isRemoveAds when that product is owned,
     * and destroys all loaded ads. With interstitialAfterPaywallSplash on, one full-screen ad is
     * shown, using the same key choice as showInterstitialAds. Otherwise it navigates at once with
     * showLanguageScreen.
     */
    fun showAdsThenProceed(purchased: Boolean, showLanguageScreen: Boolean) {
        if (purchased) {
            isPremium = true
            preferences.putBoolean("isPremium", true)
            if (BillingManager.isRemoveAdsPurchased(this)) {
                preferences.putBoolean("isRemoveAds", true)
            }
            AdsManagerX.destroyAllAds()
        }
        if (remoteConfig.interstitialAfterPaywallSplash) {
            ActivityUtils.prepareForAd(this)
            // Unlike showInterstitialAds, this path neither sets interAdStarted nor waits for the
            // resumed state; proceed calls navigateToTarget directly.
            val proceed: () -> Unit = { navigateToTarget(showLanguageScreen) }
            if (termsAccepted) {
                cancelTimer()
                val adType = fullScreenAdType()
                if (adType == null || adType != 3) {
                    isInterAdShow(this, false)
                    AdsManagerX.showAdByKey(
                        "SPLASH_APP_OPEN_AD_SECOND",
                        onAdLoaded = { Analytics.logEvent("splash_app_open_second_ad_loaded", "splash_app_open_second_ad_loaded") },
                        onAdFailedToLoad = proceed,
                        onAdDismiss = proceed,
                        activity = this
                    )
                    return
                }
                AdsManagerX.showAdByKey(
                    "SPLASH_INTER_AD_SECOND",
                    onAdLoaded = { Analytics.logEvent("splash_inter_second_ad_loaded", "splash_inter_second_ad_loaded") },
                    onAdFailedToLoad = proceed,
                    onAdShowed = { Analytics.logEvent("splash_inter_second_ad_showed", "splash_inter_second_ad_showed") },
                    onAdDismiss = proceed,
                    activity = this
                )
                return
            }
            cancelTimer()
            val adType = fullScreenAdType()
            if (adType == null || adType != 3) {
                isInterAdShow(this, false)
                AdsManagerX.showAdByKey(
                    "SPLASH_APP_OPEN_AD",
                    onAdLoaded = { Analytics.logEvent("splash_app_open_ad_loaded", "splash_app_open_ad_loaded") },
                    onAdFailedToLoad = proceed,
                    onAdDismiss = { if (!isFinishing && !isDestroyed) proceed() },
                    activity = this
                )
                return
            }
            AdsManagerX.showAdByKey(
                "SPLASH_INTER_AD",
                onAdLoaded = { Analytics.logEvent("splash_inter_ad_loaded", "splash_inter_ad_loaded") },
                onAdFailedToLoad = proceed,
                onAdDismiss = { if (!isFinishing && !isDestroyed) proceed() },
                activity = this
            )
            return
        }
        navigateToTarget(showLanguageScreen)
    }

    /**
     * Returning users read returningAdType and others adType. Either may be null, and callers
     * treat null like any value other than 3.
     */
    fun fullScreenAdType(): Int? {
        val entry = SplashAdFormat.fullScreen()
        return if (termsAccepted) {
            entry.returningAdType
        } else {
            entry.adType
        }
    }

    // Falls back to ad type 3 when the format has none configured
    fun bannerAdFormat(): Int? {
        // Makes the same returning or first-run choice as fullScreenAdType, but never returns
        // null.
        val entry = SplashAdFormat.bannerNative()
        return if (termsAccepted) {
            entry.returningAdType ?: 3
        } else {
            entry.adType ?: 3
        }
    }
    /** Each splash start is counted in the settings. */
    suspend fun updateUsage(opened: Boolean) {
        // Adds one to splash_open_count; a call with false leaves it unchanged.
        if (opened) preferences.putInt("splash_open_count", preferences.getInt("splash_open_count") + 1)
    }

    /** First run, online: the consent request (UMP) runs while the consent screen waits for its button. */
    suspend fun loadAnalyticsData(activity: SplashActivity) = withContext(Dispatchers.Main) {
        // Switches to the main dispatcher because onCreate calls this from an IO coroutine; the
        // consent callback is empty.
        ConsentUtils.requestGdprConsent(activity, remoteConfig) { }
    }

    /**
     * Preloads LANGUAGE_INTER_AD without a container; it is skipped once the activity is closing.
     */
    fun loadLanguageInterAd() {
        if (isFinishing || isDestroyed) return
        AdsManagerX.loadAdByKey(this, "LANGUAGE_INTER_AD")
    }
    /**
     * Shows the privacy text and fills the resource's empty anchors: the first gets privacyUrl,
     * every later one termsUrl. With two anchors, the first links to the privacy policy and the
     * second to the terms.
     */
    fun setupPrivacyText() {
        splashViews?.privacyText?.visibility = View.VISIBLE
        val terms = getString(R.string.privacyPolicy)
        splashViews?.privacyText?.apply {
            val privacyText = terms
                .replaceFirst("<a href=>", "<a href=$privacyUrl>")
                .replace("<a href=>", "<a href=$termsUrl>")

            val spannable =
                SpannableString(Html.fromHtml(privacyText, Html.FROM_HTML_MODE_LEGACY, null, null))
            // Each URLSpan from Html.fromHtml is swapped for a PolicyLinkSpan with the same range
            // and flags, so the link text stays but clicks go to PolicyLinkSpan.
            spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                val flags = spannable.getSpanFlags(span)
                val url = span.url
                spannable.removeSpan(span)

                spannable.setSpan(
                    PolicyLinkSpan(url),
                    start,
                    end,
                    flags
                )
            }

            text = spannable
            // Without LinkMovementMethod the spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate for the androidx splash screen to
        // attach.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // langCode defaults to an empty string, in which case the locale is left unchanged below.
        val lang = feedbackViewModel.store.prefs.sharedPreferences.getString(
            "langCode",
            ""
        )
        termsAccepted = feedbackViewModel.store.prefs.getBoolean("treamCondition")
        userConsentShown = feedbackViewModel.store.prefs.getBoolean("user_consent_shown")
        isPremium =
            feedbackViewModel.store.prefs.getBoolean("isPremium") || feedbackViewModel.store.prefs.getBoolean("isRemoveAds")
        // Both flags are reset on every start.
        preferences.putBoolean("backpress_triggered", false)
        preferences.putBoolean("speedometer_purchased", false)

        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                // Back presses are consumed while the splash is on screen
                override fun handleOnBackPressed() {
                }
            }
        )

        if (lang != "") {
            LocaleHelper.setLocale(lang?.let { Locale(it) }, this)
        }
        // Clears the ad format cache and any loaded ads, then starts the remote config load early.
        // Its empty callback leaves reacting to the result to loadAds and checkAndNavigate.
        SplashAdFormat.clear()
        AdsManagerX.destroyAllAds()
        feedbackViewModel.store.lastEvent.value = null
        remoteConfig.loadRemoteConfig {}

        // The first check is always logged because lastOnlineState starts null. The NetworkMonitor
        // callback then logs only changes, with the same event names.
        val currentOnlineState = isOnline(this)
        if (lastOnlineState != currentOnlineState) {
            lastOnlineState = currentOnlineState
            val eventName = if (currentOnlineState) {
                "splash_internet_connected"
            } else {
                "splash_internet_disconnected"

            }
            Analytics.logEvent(eventName, eventName)
        }
        networkCallbackHolder = NetworkMonitor(this) { online: Boolean ->
            if (lastOnlineState != online) {
                lastOnlineState = online
                val eventName = if (online) {
                    "splash_internet_connected"
                } else {
                    "splash_internet_disconnected"
                }
                Analytics.logEvent(eventName, eventName)
            }
        }

        lifecycleScope.launch{
            updateUsage(true)
        }
        // Only non-premium users who are online get the language interstitial preloaded.
        if (!isPremium && isOnline(this)) {
            lifecycleScope.launch {
                loadLanguageInterAd()
            }
        }

        // Set once here; the premium observer below does not recompute it.
        splashTimeout = timerDuration()
        feedbackViewModel.getPaywallAdsConfig()
        if (isOnline(this) && !isPremium) {
            extra.loadCustomAds()
        }

        // A true purchase state runs the purchase path with showLanguageScreen true, so the
        // language screen opens unless preferences hold selectLang.
        feedbackViewModel.store.purchaseState.observe(this) { purchased ->
            if (purchased == true) {
                showDiscountThenProceed(true, true)
            }
        }

        // A true premium state only marks the user and removes ads; it does not navigate.
        feedbackViewModel.store.premiumState.observe(this) {
            if (it == true) {
                isPremium = true
                preferences.putBoolean("isPremium", true)
                if (BillingManager.isRemoveAdsPurchased(this)) {
                    preferences.putBoolean("isRemoveAds", true)
                }
                AdsManagerX.destroyAllAds()
            }

        }
        // An owned subscription or lifetime purchase the store answers at start leads to the premium state.
        val billing = getViewModel<billing.BillingManager>()
        lifecycleScope.launch { billing.purchaseFlow.collect { if (it) feedbackViewModel.store.premiumState.value = true } }
        billing.restorePurchases()

        // An IllegalStateException from layout setup is only logged; the analytics events after
        // the block still run.
        try {
            // Returning users get the plain layout with no consent controls. Online, loadAds runs
            // in an IO coroutine; offline, consent counts as shown and the 2500 ms timer starts at
            // once.
            if (termsAccepted) {
                binding = ActivitySplashBinding.inflate(layoutInflater)
                setContentView(binding!!.root)
                // Edge-to-edge is turned on only above API 34.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    enableEdgeToEdge()
                }
                this.binding?.root?.let { InsetsHelper.applyWindowInsets(it, this) }
                val lottieView =
                    binding?.animationView ?: splashViews?.animationView
                // post defers the check until the view is attached; when offline, the animation is
                // paused.
                lottieView?.post {
                    if (!isOnline(this)) {
                        lottieView.pauseAnimation()
                    }
                }
                if (isOnline(this) ) {
                    lifecycleScope.launch(Dispatchers.IO) { loadAds() }
                }else{
                    userConsentShown = true
                    startTimer(minSplashDelay)
                }

            } else {
                // First run shows the consent layout. If consent was shown on an earlier start,
                // the controls are hidden and loadAds runs. Otherwise an online start requests
                // consent in the background, and an offline start goes straight to loadAds.
                Log.d("Splashcalled", "onCreate: Splashcalled first time")
                splashViews = SplashConsentBinding.inflate(layoutInflater)
                setContentView(splashViews!!.root)
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    enableEdgeToEdge()
                }
                splashViews?.root?.let { InsetsHelper.applyWindowInsets(it, this) }
                val lottieView =
                    binding?.animationView ?: splashViews?.animationView
                lottieView?.post {
                    if (!isOnline(this)) {
                        lottieView.pauseAnimation()
                    }
                }
                if (userConsentShown) {
                    splashViews?.let { v ->
                        v.loadingText.visibility = View.VISIBLE
                        v.consentButton.visibility = View.GONE
                        v.progressView.visibility = View.GONE
                        v.privacyText.visibility = View.GONE
                    }
                    showLog("CHECK_SPLASH", "loadAds 103")
                    loadAds()
                } else {
                    if (isOnline(this)) {
                        lifecycleScope.launch(Dispatchers.IO) { loadAnalyticsData(this@SplashActivity) }
                    } else {
                        showLog("CHECK_SPLASH", "loadAds 106")
                        userConsentShown = true
                        loadAds()
                    }
                }
                // This wiring runs on every first-run start, including the ones that hid the
                // controls above.
                splashViews?.let { v ->
                    setupPrivacyText()
                    // Tapping consent marks it shown, remembers the accepted terms for the next start,
                    // hides the controls and starts loadAds, which later starts the timer.
                    v.consentButton.setOnClickListener {
                        userConsentShown = true
                        markTermsAccepted()
                        v.loadingText.visibility = View.VISIBLE
                        v.consentButton.visibility = View.GONE
                        v.progressView.visibility = View.GONE
                        v.privacyText.visibility = View.GONE
                        loadAds()
                    }
                }

            }
        } catch (e: IllegalStateException) {
            "Error ${e.localizedMessage}".printIt()
        }

        Analytics.logEvent(
            "splash_screen_shown",
            "splash_screen_shown"
        )
        Analytics.logEvent(
            "splash_screen_shown_std",
            "splash_screen_shown_std"
        )
        // isPremium here comes from the stored flags; purchases found later are not reflected in
        // this event.
        Analytics.logEvent(
            if (isPremium) "splash_user_is_premium"
            else "splash_user_is_non_premium",
            if (isPremium) "splash_user_is_premium"
            else "splash_user_is_non_premium",
        )
    }

    /**
     * Stops both Lottie animations; either binding may be null.
     */
    override fun onDestroy() {
        binding?.animationView?.cancelAnimation()
        splashViews?.animationView?.cancelAnimation()
        super.onDestroy()
    }

    override fun onPause() {

        // Pairs with onResume, which may restart the timer.
        cancelTimer()
        isPaused = true
        super.onPause()
    }

    /**
     * Records the duration, marks a timer pending, stops any earlier timer and starts a new
     * SplashTimer, so no two timers from here run at once.
     */
    fun startTimer(duration: Long) {
        timerMillis = duration
        timerPending = true
        cancelTimer()
        showLog("CHECK_SPLASH", "startTimer: $duration, isTermsAccepted:$termsAccepted")
        countDownTimer = SplashTimer(duration, this)
        countDownTimer?.start()
    }

    /**
     * Checks the lifetime flag on IO on every resume. The timer restarts from the full
     * splashTimeout, not the time left, and only for a returning user whose timer onPause cut
     * short, before any ad or navigation. For example, an 8000 ms timer paused after 5000 ms runs
     * for 8000 ms again.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            BillingManager.checkLifetimeFlag(this@SplashActivity)
        }
        if (termsAccepted && userConsentShown && isPaused && timerPending && !interAdStarted && !navigated) {
            timerPending = false

           startTimer(splashTimeout)
        }
        isPaused = false
        // Redraws the privacy text, if present, on return.
        splashViews?.privacyText?.invalidate()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 101 leads straight to navigateToNext; other results are ignored.
        if (requestCode == 101) {
            navigateToNext()
        }
    }

    /**
     * Each start passes false to isAppOpenAdShow. It also registers the monitor's callback for
     * networks with internet capability, and onStop removes the same callback.
     */
    override fun onStart() {
        super.onStart()
        isAppOpenAdShow(this, false)

        networkCallbackHolder?.let { holder ->
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // networkCallback!! throws if the monitor holds no callback.
            holder.connectivityManager.registerNetworkCallback(request, holder.networkCallback!!)
        }
    }

    override fun onStop() {
        super.onStop()
        networkCallbackHolder?.let { holder ->
            holder.connectivityManager.unregisterNetworkCallback(holder.networkCallback!!)
        }
    }


    /**
     * Does nothing when no timer has been started.
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * The timer starts only from the remote config callback, so the splash duration counts from
     * when loadRemoteConfig calls back.
     */
    fun loadAds() {
        showLog("CHECK_SPLASH", "loadAds Called")

        remoteConfig.loadRemoteConfig { startTimer(splashTimeout) }
    }

    /**
     * Works like loadNativeAd with the SPLASH_BANNER_AD key; the container is hidden on failure.
     */
    fun loadBannerAd(adContainer: FrameLayout) {
        Analytics.logEvent(
            "splash_banner_ad_requested",
            "splash_banner_ad_requested"
        )
        AdsManagerX.loadAdByKey(
            this,
            "SPLASH_BANNER_AD",
            adContainer,
            onAdLoaded = { Analytics.logEvent("splash_banner_ad_loaded", "splash_banner_ad_loaded") },
            onAdFailedToLoad = {
                Analytics.logEvent("splash_banner_ad_failed", "splash_banner_ad_failed")
                adContainer.visibility = View.GONE
            },
            onAdShowed = { Analytics.logEvent("splash_banner_ad_showed", "splash_banner_ad_showed") },
            onAdClicked = { Analytics.logEvent("splash_banner_ad_clicked", "splash_banner_ad_clicked") }
        )
    }

    /**
     * to_inter true with no selectLang in preferences opens LanguageOnBoardSelection; anything
     * else opens Dashboard. Here selectLang comes from preferences, while checkAndNavigate reads
     * it from feedbackViewModel's store.
     */
    fun navigateToTarget(to_inter: Boolean) {
        if (isFinishing || isDestroyed) return
        val nextIntent = if (to_inter && !preferences.getBoolean("selectLang")) {
            Intent(this, LanguageOnBoardSelection::class.java)
        } else {
            Intent(this, Dashboard::class.java)
        }
        startTargetActivity(nextIntent)
    }

}
