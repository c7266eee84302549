/*
 * Shows a subscription paywall whose highlighted plan, close-button delay and button text depend
 * on how it was launched: from onboarding, from the splash, or from anywhere else. The launch
 * source comes from intent extras read in onCreate. The chosen plan maps to a product id that the
 * buy button passes to billingManager. Two flows collected in lifecycleScope set the button text
 * once product details arrive and finish with RESULT_OK after a purchase. When opened from the
 * splash, showSplashAd_S runs shortly after creation and again on back press, and it picks an
 * interstitial or app-open ad from remote config or just finishes.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import app.binding.PaywallBinding
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.dashboard.pricing.RemoteConfigRepository
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isInterAdShow
import app.listeners.PlanType
import billing.BillingManager
import app.ui.ConsentUtils
import app.ui.ViewUtils
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.ads.show
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.ads.SplashAdFormat
import app.data.viewmodel.RemoteConfigWrapper
import app.core.Analytics
import org.koin.android.ext.android.get

/**
 * Premium/Paywall screen.
 *   - Plan selection via Remote Config `highlighted_plan`
 *   - Splash ad shown when leaving a paywall opened from the splash
 *   - Screen analytics event logging
 */
class NewPaywallVariantActivity : BaseLocationActivity() {

    companion object {
        const val INITIAL_FLAG = 0

        // Splits a formatted price into (currency, amount); without a currency part it falls back to USD.
        @JvmStatic
        fun parsePrice(raw: String?): Pair<String, String> {
            // A null input becomes "0.0" and so yields ("USD", "0.0"). Non-breaking spaces become
            // plain spaces so that the split below also catches them.
            val cleaned = raw
                ?.trim()
                ?.replace("\u00A0", " ")
                ?: "0.0"

            // With no space the whole string is the second element, so "$4.99" gives ("USD",
            // "$4.99").
            return if (cleaned.contains(' ')) {
                // Splits on every space but keeps only the first two tokens, in the order given.
                // So "€ 4.99" gives ("€", "4.99"), and "4,99 €" gives ("4,99", "€").
                val parts = cleaned.split(' ')
                parts[0] to parts[1]
            } else {
                "USD" to cleaned
            }
        }
    }

    /**
     * These three flags come from intent extras in onCreate. When both onboarding and splash are
     * set, onboarding wins in every check below.
     */
    var fromSplash = false
    var fromOnboarding = false
    var fromDashboard = false
    /**
     * Makes sure the onboarding back-press event is logged at most once per activity instance.
     */
    var backPressTracked = false

    // ───── ViewBinding ─────
    val binding by lazy { PaywallBinding.inflate(layoutInflater) }


    /**
     * Holds the last non-empty list emitted by billingManager.loadSkuFlow.
     */
    var pendingItems: List<Any>? = null

    // ───── Remote Config ─────
    val remoteConfigWrapper by lazy(LazyThreadSafetyMode.NONE) {
        RemoteConfigWrapper(this)
    }

    /**
     * Resolved from Koin on first access. Most configuration below is read from it.
     */
    val remoteConfigValues by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<RemoteConfigRepository>()
    }


    /**
     * Used only after a non-empty SKU list arrives, so until then the button keeps its layout
     * text. Onboarding text takes priority over splash text.
     */
    fun getCtaText(): String {
        return if (fromOnboarding) {
            remoteConfigValues.onBoardPaywall.splash_onboarding_paywall_screen_cta_button_text
        } else if (fromSplash) {
            remoteConfigValues.splashPaywall.splash_home_paywall_screen_cta_button_text
        } else {
            "Continue"
        }
    }

    // ───── Billing Manager ─────
    val billingManager by lazy(LazyThreadSafetyMode.NONE) { BillingManager(this) }

    // ───── Plan state ─────
    var selectedPlan = PlanType.Monthly
    /**
     * Default only. onCreate overwrites it to match selectedPlan before any click listener is set.
     */
    var productId = "month_sub"

    /**
     * Defers the ad logic to the root view's message queue. onCreate wraps this in a second post,
     * so it runs two queue turns later.
     */
    fun scheduleSplashAd() {
        binding.root.post { showSplashAd_S() }
    }
    /**
     * When interstitialAfterPaywallSplash is false, the method only posts finish(). Otherwise it
     * hides the keyboard and shows one ad by key. In the ad branches, the callbacks only log and
     * nothing here finishes the activity.
     */
    fun showSplashAd_S(){
        if (remoteConfigValues.interstitialAfterPaywallSplash){
            ViewUtils.hideKeyboardAndClearFocus(this)
            // When this boolean is true, the "SECOND" ad keys and returningAdType are used. When
            // it is false, the first keys and adType are used.
            if (remoteConfigWrapper.config.values.getBoolean("treamCondition")){
                // A value of 3 selects the interstitial key. Any other value goes to the app-open
                // branch, which first calls isInterAdShow(this, false).
                if (SplashAdFormat.fullScreen().returningAdType == 3){
                    // InterAd Show
                    showLog(
                        adTag = "CHECK_SPLASH",
                        message = "Show Second InterAd Called"
                    )
                    AdsManagerX.showAdByKey(
                        "SPLASH_INTER_AD_SECOND",
                        onLoaded = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second InterAd ready"
                            )
                        },
                        onFailed = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second InterAd dismissed"
                            )
                        },
                        onImpression = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second InterAd showed"
                            )
                        },
                        onDismiss = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second InterAd dismissed"
                            )
                        },
                        activity = this
                    )
                }else{
                    // AppOpenAd
                    isInterAdShow(this,false)
                    AdsManagerX.showAdByKey(
                        "SPLASH_APP_OPEN_AD_SECOND",
                        onLoaded = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second AppOpen ready"
                            )
                        },
                        onFailed = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second AppOpen ready"
                            )
                        },
                        onDismiss = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "Second AppOpen dismissed"
                            )
                        },
                        activity = this
                    )
                }
            }else{
                // Same choice as above, but it reads adType instead of returningAdType.
                if (SplashAdFormat.fullScreen().adType == 3){
                    // InterAd
                    showLog(
                        adTag = "CHECK_SPLASH",
                        message = "Show First InterAd Called"

                    )
                    AdsManagerX.showAdByKey(
                        "SPLASH_INTER_AD",
                        onLoaded = { showLog(
                            adTag = "CHECK_SPLASH",
                            message = "InterAd ready"
                        ) },
                        onFailed = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "InterAd showed"
                            )
                        },
                        onDismiss = { showLog(
                            adTag = "CHECK_SPLASH",
                            message = "InterAd dismissed"
                        )},
                        activity = this@NewPaywallVariantActivity
                    )

                }else{
                    // AppOpenAd
                    isInterAdShow(this,false)
                    AdsManagerX.showAdByKey(
                        "SPLASH_APP_OPEN_AD",
                        onLoaded = { showLog(
                            adTag = "CHECK_SPLASH",
                            message = "AppOpen ready"
                        ) },
                        onFailed = {
                            showLog(
                                adTag = "CHECK_SPLASH",
                                message = "AppOpen dismissed"
                            )
                        },
                        onDismiss = { showLog(
                            adTag = "CHECK_SPLASH",
                            message = "AppOpen dismissed"
                        ) },
                        activity = this@NewPaywallVariantActivity
                    )
                }
            }
        }else{
            // Posted so that finish runs after the current callback returns.
            binding.root.post {
                finish()
            }
        }
    }

    /**
     * The close button also routes here. For splash launches it returns early, so no result is set
     * and super is skipped. The activity then closes only if showSplashAd_S finishes it.
     */
    override fun handleBackPress() {
        if (fromOnboarding && !backPressTracked) {
            backPressTracked = true
            Analytics.logEvent("on_boarding_iap_backpress", "on_boarding_iap_backpress")
        }
        if (fromSplash) {
            showSplashAd_S()
            return
        }
        // Other launches report RESULT_CANCELED before the base back handling runs.
        setResult(RESULT_CANCELED)
        super.handleBackPress()
    }

    // ───── Lifecycle ─────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // System insets
        if (Build.VERSION.SDK_INT > 34) {
            // Only on API 35 and above. It returns CONSUMED for every dispatch, so no descendant
            // of the root receives window insets.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, _ ->
               WindowInsetsCompat.CONSUMED
            }
        }
        window?.let { makeStatusBarTransparent(it) }
         ConsentUtils.animatePremiumButton(binding.btnGetIt)
        // ── Read intent params ──
        fromSplash = intent?.getBooleanExtra("from_splash", false) ?: false
        fromOnboarding = intent?.getBooleanExtra("from_onboarding", false) ?: false
        fromDashboard = intent?.getBooleanExtra("from_dashboard", false) ?: false

        // Runs the splash ad logic right after creation, not only on back press.
        if (fromSplash) {
            binding.root.post {
                scheduleSplashAd()
            }
        }

        // ── Determine highlighted plan ──
        val highlightedPlanName = when {
            // Example: when both onboarding and splash are set, the onboarding key is used.
            fromOnboarding -> remoteConfigValues.onBoardPaywall.splash_onboarding_paywall_screen_highlighted_plan

            fromSplash -> remoteConfigValues.splashPaywall.splash_home_paywall_screen_highlighted_plan

            else -> remoteConfigValues.mainPaywall.main_paywall_screen_highlighted_plan
        }
        // Only the exact lowercase strings "weekly" and "annual" match. An empty string, "Weekly"
        // or any other value falls back to Monthly.
        selectedPlan = when {
            highlightedPlanName == "weekly" -> PlanType.Weekly
            highlightedPlanName == "annual" -> PlanType.Annual
            else -> PlanType.Monthly
        }
        // Only the weekly product varies by entry point. Example: a splash launch with "weekly"
        // gives "weekly_splash_sub". Monthly and annual share one id each.
        productId = when (selectedPlan) {
            PlanType.Weekly -> if (fromOnboarding) "weekly_onboarding_sub"
            else if (fromSplash) "weekly_splash_sub" else "weekly_main_sub"
            PlanType.Monthly -> "month_sub"
            PlanType.Annual -> "yearly_sub"
        }

        // ── Show/hide payment link ──
        if (remoteConfigValues.showPaywallLinks) {
            binding.tvPayment.show()
        } else {
            binding.tvPayment.hide()
        }

        // ── Show-in-app timing for splash ──
        if (fromSplash && !fromOnboarding) {
            // Records when a splash-launched paywall was shown. This is skipped if the onboarding
            // flag is also set.
            remoteConfigValues.roomDatabase.saveLong(
                "PREMIUM_WATCH",
                System.currentTimeMillis()
            )
        }

        // ── X button visibility delay ──
        if (fromOnboarding){
            // Seconds are multiplied by 1000L, so a value of 3 gives 3000 ms. The Long
            // multiplication keeps large second values from overflowing Int.
            ViewUtils.setVisibilityDelayed(
                view = binding.btnCross,
                delayMs = remoteConfigValues.onBoardPaywall.splash_onboarding_paywall_screen_x_button_delay_sec * 1000L
            )
        }else{
            if (fromSplash){
                ViewUtils.setVisibilityDelayed(
                    view = binding.btnCross,
                    delayMs = remoteConfigValues.splashPaywall.splash_home_paywall_screen_x_button_delay_sec * 1000L
                )
            }else{
                // Dashboard and other launches show the close button at once.
                binding.btnCross.show()
            }
        }

        lifecycleScope.launch {
            // Null or empty emissions are skipped, which keeps the previous pendingItems and
            // button text.
            billingManager.loadSkuFlow.collect { skuList ->
                if (skuList.isNullOrEmpty()) return@collect

                pendingItems = skuList
                binding.btnGetIt.text = getCtaText()
            }
        }



        // Only a true emission acts. It sets RESULT_OK and closes the paywall, and false emissions
        // are ignored.
        lifecycleScope.launch { billingManager.purchaseFlow.collect { purchased ->
            if (purchased) {
                setResult(RESULT_OK)
                finish()
            }
        } }

        // ── Click listeners ──
        binding.apply {
            btnCross.setOnClickListener { handleBackPress() }
            tvRestore.setOnClickListener { billingManager.restorePurchases() }
            tvTerms.setOnClickListener { startActivity(Intent(this@NewPaywallVariantActivity, MoreDetailActivity::class.java).putExtra("Terms", true)) }
            // Buys whatever productId onCreate derived from the highlighted plan.
            btnGetIt.setOnClickListener { billingManager.purchase(this@NewPaywallVariantActivity, productId) }
        }




        // Stores a time 84,600,000 ms ahead, which is 23.5 hours after now, under
        // "in_app_open_time".
        remoteConfigValues.roomDatabase.saveLong("in_app_open_time", System.currentTimeMillis() + 84600000)
        Analytics.logEvent("Show_Screen_Premium", "Premium screen")
        if (fromOnboarding) {
            Analytics.logEvent("on_boarding_iap_screen_shown", "on_boarding_iap_screen_shown")
        }
    }



    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, so each return to the screen calls startConnection on the billing
        // client.
        billingManager.client.startConnection()
    }




}
