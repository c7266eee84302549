/*
 * Runs the app's home screen: it wires the drawer and tool cards to click handlers, keeps the
 * premium badges and home native ad in step with the user's premium state, and decides which
 * paywall, offer, rating or exit prompt to show. onCreate builds the views and listeners. onResume
 * reloads the home ad, may show a one-shot offer when the "backpress_triggered" pref is set,
 * re-reads premium state and registers the connectivity receiver, which onPause unregisters. A
 * back press walks an ordered chain of exit prompts before the double-tap exit. Purchase results
 * either refresh the views in place or restart the task on a new Dashboard.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import app.core.Analytics.logEvent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.TimerState
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.DashboardJob
import androidx.compose.foundation.gestures.j_2 as DiscountOfferJob
import androidx.compose.runtime.w2_2 as OpenScreenAction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import billing.BillingViewModel
import paywall3.PaywallResult2
import paywall3.PaywallSurface
import com.bumptech.glide.dpToPx
import com.bumptech.glide.lastClickTime
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.printIt
import app.listeners.DashboardAction2 as DashboardAction
import app.listeners.DashboardCallback2 as DashboardCallback
import app.listeners.DashboardClickListener as DashboardClickAction
import app.listeners.PurchaseCompletionListener as DashboardIapListener
import app.listeners.InstallStateHandler as DashboardListener
import app.listeners.DashboardResultCallback
import app.listeners.DashboardDelayedTask as DashboardTask
import app.listeners.DashboardCallback as DiscountResultCallback
import app.listeners.DashboardDrawerClickListener as DrawerItemClickAction
import app.listeners.IntervalSelector as OfferResultCallback
import app.listeners.ConfigurableResultAction as PaywallResultAction
import app.listeners.DeferredAction as PaywallStateAction
import app.listeners.SwitchClickListener as RatingExitClickAction
import app.dialogs.ExitBottomSheet as DialogExit
import extensions.disableScreenShot
import app.resources.BelsaRen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import languages.generateLanguages
import obraro.liveearthcam.livestreetview.Koin
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.ExitNativeAdLoadMode
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.databinding.ActivityDashboardBinding
import obraro.liveearthcam.livestreetview.databinding.DialogRatingBinding
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import rating.RatingChangeListener
import app.dashboard.pricing.RemoteConfigRepository as RemoteConfig
import remote.SubscriptionHelper
import utils.CollapsingTitleListener
import utils.ConnectivityReceiver
import app.ui.AdsManager as PrefsHelper
import app.ui.getScreenWidthFraction as getScreenWidthPercent
import app.ui.ViewUtils.startActivityWithTransition as navigatePremiumScreenIntent
import utils.onAnimatedFadeIn
import app.ui.showToastSafely as showToast
import app.data.viewmodel.StreetViewViewModel as DashboardViewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class Dashboard : BaseLocationActivity() {

    /**
     * Product list kept for the offer and paywall callbacks; null until one of them assigns it.
     */
    var products: List<*>? = null

    val dashboardViewModel: DashboardViewModel by viewModel()

    val billingViewModel: BillingViewModel by viewModel()

    val remoteConfig: RemoteConfig by inject()

    val subscriptionHelper: SubscriptionHelper by inject()

    val defaultLabel = ""
    /**
     * Price and plan chosen in an offer dialog; both start empty and are filled by the callbacks,
     * not by code in this class.
     */
    var selectedPrice = ""
    var selectedPlan = ""

    lateinit var binding: ActivityDashboardBinding

    /**
     * Armed by the first back press that reaches the double-tap step; while it is true, the next
     * such press calls exitApp.
     */
    var backPressedOnce = false

    /**
     * True while the "first_time_dashboard" pref has never been written; exitApp writes it on the
     * way out.
     */
    var isFirstTime = false

    var isOfferShowing = false

    /**
     * True between onCreate/onResume and onPause; loadHomeNativeAd requests nothing while it is
     * false.
     */
    var isActive = false

    var isPaywallShowing = false

    /**
     * Starts true and is recomputed in onCreate from the last time the rating dialog was shown;
     * showRatingDialog clears it so this instance asks only once.
     */
    var isRatingDue: Boolean = true

    var cm: ConnectivityManager? = null
    /**
     * Read-only view of cm, which stays null until onCreate fetches the system service.
     */
    val connectivityManager: ConnectivityManager? get() = cm

    // Set while the home ad is being requested; the connectivity observer skips a reload then.
    var adLoading = false

    // Set once the consent check has run for this screen.
    var unusedFlag = false

    // Whether the last tool card opened behind an interstitial.
    var adShown = false

    // The offer dialog's prices, written by the offer callbacks.
    var offerPrice = ""
    /**
     * Along with offerPrice, these hold text for the offer dialog and start empty.
     */
    var actualPrice = ""
    var trialDays = ""
    var subscribedProducts: List<*>? = null
    /**
     * Created in onCreate, registered in onResume and unregisted in onPause; its callback tries to
     * load the home ad when connectivity changes.
     */
    lateinit var connectivityReceiver: ConnectivityReceiver

    /**
     * Built on first use, so no update manager exists until checkForAppUpdate runs.
     */
    val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    /**
     * All launchers are registered as property initializers, so registration happens during
     * construction; registerForActivityResult must be called before the activity reaches STARTED.
     * Each launcher shares one result callback class and is told apart by the integer passed with
     * this activity.
     */
    val updateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), DashboardResultCallback(this, 0))

    val premiumLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DashboardResultCallback(this, 1))

    val dashboardListener = DashboardListener(this)
    /**
     * Alias for dashboardListener, so both names refer to the same object.
     */
    val backCallback get() = dashboardListener

    /**
     * Checked once in onResume and then cleared, so it can stop at most one home-ad reload.
     */
    var skipAdReload = false

    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DashboardResultCallback(this, 2))

    val screenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DashboardResultCallback(this, 3))
    /**
     * Aliases: shareLauncher is screenLauncher and navigationLauncher is resultLauncher, so
     * results from both names arrive at the same callback.
     */
    val shareLauncher get() = screenLauncher
    val navigationLauncher get() = resultLauncher

    val feedbackLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DashboardResultCallback(this, 4))

    /**
     * Runs asynchronously; the callback is attached to the success path only, so a failed lookup
     * calls nothing here.
     */
    fun checkForAppUpdate() {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(OnSuccessListener(DashboardCallback(this, 18)))
    }

    /**
     * Destroys every ad held by AdsManagerX before closing all activities in the task. On the
     * first exit it also writes "first_time_dashboard" as true, so isFirstTime is false on every
     * later launch.
     */
    fun exitApp() {
        AdsManagerX.destroyAllAds()
        if (isFirstTime) {
            dashboardViewModel.dashboardPrefManager.prefs.putBoolean("first_time_dashboard", true)
            finishAffinity()
            return
        }
        finishAffinity()
    }

    /**
     * Debounces screen opens on the shared top-level lastClickTime. With the last click at 10,000
     * ms, a click at 10,500 ms gives 500 < 600 and is dropped, while a click at 10,700 ms runs the
     * action and stores 10,700. The action object is built before the check, but it is invoked
     * only when the click passes.
     */
    fun openDebounced(key: String) {
        val action = OpenScreenAction(4, this, key)
        val now = SystemClock.elapsedRealtime()
        // Ignore clicks that come within 600 ms of the previous one
        if (now - lastClickTime < 600L) {
            return
        }
        lastClickTime = now
        action.invoke()
    }

    /**
     * Two sources drive visibility here: isPremiumUser controls the drawer pro card and the
     * premium icon, and the "isPremium" remote-config pref controls ivPro, so the two can disagree
     * for a moment. For premium users every ad is destroyed and the cached home ad LiveData is
     * cleared, so observers see null.
     */
    fun updateViewsForPremium() {
        val contentView = binding.contentView
        binding.navigationDrawer.settingProCardContainer.visibility =
            if (!isPremiumUser) View.VISIBLE else View.GONE
        contentView.premiumIcon.visibility = if (!isPremiumUser) View.VISIBLE else View.GONE
        contentView.layoutAttached.ivPro.visibility =
            if (!remoteConfig.prefs.getBoolean("isPremium")) View.VISIBLE else View.GONE

        if (isPremiumUser) {
            AdsManagerX.destroyAllAds()
            dashboardViewModel.dashboardPrefManager.homeNativeAdLoaded.value = null
        }
    }

    /**
     * Called from onResume and from the connectivity receiver. It starts a main-thread job only
     * when the user is not premium, the device is online and the screen is active.
     */
    fun loadHomeNativeAd() {
        if (!isPremiumUser && isOnline(this) && isActive) {
            lifecycleScope.launch(Dispatchers.Main) { DashboardJob(this@Dashboard, null, 21).invoke(this) }
        }
    }

    /**
     * Does nothing if the activity is finishing or destroyed, or if the purchase failed. On
     * success it marks the user premium in memory and in remote-config prefs, resets
     * "feature_count" to 0 and refreshes the views in place.
     */
    fun onPurchaseResult(isPurchased: Boolean, openSpeedometer: Boolean) {
        if (!isFinishing && !isDestroyed && isPurchased) {
            isPremiumUser = true
            prefs.putInt("feature_count", 0)
            remoteConfig.prefs.putBoolean("isPremium", true)
            TimerState.refresh(this)
            if (BelsaRen.isRemoveAdsPurchased(this)) {
                remoteConfig.prefs.putBoolean("isRemoveAds", true)
            }
            updateViewsForPremium()
            showToast(this, getString(R.string.purchase_successful))
            // A speedometer purchase also records "speedometer_purchased" and replaces the whole
            // task with SpeedMeterActivity; NEW_TASK with CLEAR_TASK removes this Dashboard from
            // the back stack.
            if (openSpeedometer) {
                prefs.putBoolean("speedometer_purchased", true)
                val intent = Intent(this, SpeedMeterActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                onAnimatedFadeIn(this)
                finish()
            }
        }
    }

    /**
     * Passes the star value as a Float extra named "rating"; the result comes back through
     * feedbackLauncher.
     */
    fun openFeedback(rating: Float) {
        val i = Intent(this, FeedbackActivity::class.java)
        i.putExtra("rating", rating)
        feedbackLauncher.launch(i, null)
        onAnimatedFadeIn(this)
    }

    /**
     * Follows one of two paths. When the remote config enables the IAP SDK, isPaywallShowing keeps
     * a second SDK paywall from opening; a Purchased result calls onResult(true), and any other
     * result calls onStateChange. Otherwise it opens a paywall activity, picking
     * NewPaywallVariantActivity when mainPaywallVariant is 1 and PremiumActivity for any other
     * value.
     */
    fun showPaywall(fromSplash: Boolean) {
        if (remoteConfig.mainPaywall.iap_sdk) {
            if (!isPaywallShowing && !isFinishing && !isDestroyed) {
                isPaywallShowing = true
                val onResult = PaywallResultAction(this, fromSplash, 0)
                val onStateChange = PaywallStateAction(0, this, fromSplash)
                Timber.tag("TESTING").d("showMainPaywall")
                // The SDK is initialized only when the application object is a Koin; for any other
                // application class the paywall is shown without that call.
                val koin = application as? Koin
                koin?.initSdk()
                BelsaRen.showMainPaywall(this) { if (it is PaywallResult2.Purchased) onResult(true) else onStateChange() }
            }
            return
        }
        val premiumScreen = PremiumActivity::class.java
        // From the splash screen the paywall is started with a "from_dashboard" extra and no
        // result handling. Other callers go through premiumLauncher, so the result reaches the
        // launcher callback.
        if (fromSplash) {
            val showScreenIntent = Intent(
                this,
                if (remoteConfig.mainPaywallVariant == 1) NewPaywallVariantActivity::class.java else premiumScreen
            )
            showScreenIntent.putExtra("from_dashboard", true)
            startActivity(showScreenIntent)
            return
        }
        navigatePremiumScreenIntent(
            this,
            if (remoteConfig.mainPaywallVariant == 1) NewPaywallVariantActivity::class.java else premiumScreen,
            premiumLauncher
        )
    }

    /**
     * Clearing isRatingDue and recording the show time first means a later back press in this
     * instance, or the 24-hour check on the next launch, will not offer the dialog again.
     */
    fun showRatingDialog(fromExit: Boolean) {
        isRatingDue = false
        dashboardViewModel.markRatingShown()
        val dialogBinding = DialogRatingBinding.inflate(layoutInflater, null, false)
        val ratingBar = dialogBinding.dialogRatingRatingBar
        ratingBar.rating = 0.0f
        ratingBar.starSpacing = dpToPx(10)
        val root = dialogBinding.root as ViewGroup
        root.removeView(root)
        // The width is set after show(), at 90% of the screen width, and the window background is
        // made transparent so only the inflated layout's own background shows.
        val ratingDialog = AlertDialog.Builder(this).setView(root).create()
        ratingDialog.show()
        ratingDialog.window?.setLayout(getScreenWidthPercent(this, 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT)
        ratingDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Both the exit and cancel buttons are visible only when the dialog comes from a back
        // press; for any other caller both are hidden, and the dialog is closed by the rating
        // listener or by tapping outside.
        dialogBinding.btnExit.visibility = if (fromExit) View.VISIBLE else View.GONE
        dialogBinding.btnCancel.visibility = if (!fromExit) View.GONE else View.VISIBLE
        dialogBinding.btnExit.setOnClickListener(RatingExitClickAction(1, ratingDialog, this))
        dialogBinding.btnCancel.setOnClickListener { ratingDialog.dismiss() }
        ratingBar.setOnRatingChangeListener(RatingChangeListener(this, ratingDialog, fromExit))
    }

    /**
     * Clears all ads and the cached home ad, marks premium and, if asked, remove-ads in
     * remote-config prefs, then replaces the task with a fresh Dashboard so every screen rebuilds
     * with the new state. The toast is shown after finish(); any exception along the way is only
     * logged, which can leave the prefs written without a restart.
     */
    fun restartAfterPurchase(isRemoveAds: Boolean) {
        try {
            AdsManagerX.destroyAllAds()
            remoteConfig.homeNativeAdLoaded.value = null
            prefs.putInt("feature_count", 0)
            remoteConfig.prefs.putBoolean("isPremium", true)
            if (isRemoveAds) {
                remoteConfig.prefs.putBoolean("isRemoveAds", true)
            }
            val intent = Intent(this, Dashboard::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            onAnimatedFadeIn(this)
            finish()
            showToast(this, getString(R.string.purchase_successful))
        } catch (e: Exception) {
            Timber.d("ExBilling $e")
        }
    }

    /**
     * Clears both premium flags and restarts the task on a fresh Dashboard. Ads are not reloaded
     * here; the new instance's onResume does that.
     */
    fun restartAfterRevoke() {
        try {
            remoteConfig.prefs.putBoolean("isPremium", false)
            remoteConfig.prefs.putBoolean("isRemoveAds", false)
            val intent = Intent(this, Dashboard::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            onAnimatedFadeIn(this)
            finish()
        } catch (e: Exception) {
            Timber.d("ExBilling $e")
        }
    }

    /**
     * The Ref holders are shared mutable boxes passed both to the offer callback and to the
     * coroutine job, so a product picked in the dialog is visible to the job. The
     * "is_month_selected" pref picks the monthly or yearly offer. A discount of exactly "30" picks
     * the "_offer" text key, and any other value picks "_off". For example, exitDialogDiscount 50
     * becomes "50", so "month_off" is used.
     */
    fun showDiscountOffer() {
        val isMonthSelected = Ref.BooleanRef()
        isMonthSelected.element = true
        val discountPercentage = remoteConfig.exitDialogDiscount.toString()
        val selectedProduct = Ref.ObjectRef<Any?>()
        if (prefs.getBoolean("is_month_selected")) {
            isMonthSelected.element = true
            val checkForChangeText = if (discountPercentage == "30") "month_offer" else "month_off"
            subscriptionHelper.showMonthlyOffer(
                billingViewModel,
                lifecycleScope,
                isPremiumUser,
                DashboardCallback(this, 23),
                DashboardAction(this, 16),
                DashboardAction(this, 17),
                DashboardCallback(this, 21),
                checkForChangeText,
                DashboardCallback(this, 22),
                OfferResultCallback(selectedProduct, discountPercentage, this, 1)
            )
        } else {
            isMonthSelected.element = false
            val checkForChangeText = if (discountPercentage == "30") "year_offer" else "year_off"
            subscriptionHelper.showYearlyOffer(
                billingViewModel,
                lifecycleScope,
                isPremiumUser,
                DashboardCallback(this, 19),
                DashboardAction(this, 14),
                DashboardAction(this, 15),
                DashboardCallback(this, 24),
                checkForChangeText,
                DashboardCallback(this, 25),
                OfferResultCallback(selectedProduct, discountPercentage, this, 0)
            )
        }
        // The job is launched right after the offer call returns, on the main dispatcher, and gets
        // the same discount string and Ref holders as the offer.
        lifecycleScope.launch(
            Dispatchers.Main,
            block = DiscountOfferJob(this, discountPercentage, isMonthSelected, selectedProduct, null, 6) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * While the drawer is open, a press only closes it. Otherwise the first matching prompt wins,
     * in this order: the exit dialog in load-on-dialog mode, the exit dialog while its native ad
     * is loaded or loading and has no impression yet, the discount offer, the rating dialog, and
     * last the double-tap exit. Any exception ends the press silently.
     */
    override fun handleBackPress() {
        try {
            if (!binding.drawer.isDrawerOpen()) {
                if (!isPremiumUser && ExitNativeAdLoadMode.loadOnDialog()) {
                    DialogExit().show(supportFragmentManager, "DialogExit")
                    return
                }

                if (!isPremiumUser) {
                    if ((AdsManagerX.isAdLoadedByKey("EXIT_NATIVE_AD") || AdsManagerX.isAdRequestingByKey("EXIT_NATIVE_AD"))
                        && !AdsManagerX.isAdImpressionRecordedByKey("EXIT_NATIVE_AD")
                    ) {
                        DialogExit().show(supportFragmentManager, "DialogExit")
                        return
                    }
                }

                // The discount offer also needs the remote flag, a connection and a non-premium
                // user; if any is missing, the chain moves on to the rating check.
                if (remoteConfig.exitDialogShow) {
                    if (isOnline(this) && !isPremiumUser) {
                        Timber.tag("TESTING").d("showExit IAP: false")
                        showDiscountOffer()
                        return
                    }
                }

                // The rating dialog appears only when "ratingDone" was never set and the 24-hour
                // gap from onCreate has passed, and at most once per instance, since
                // showRatingDialog clears isRatingDue.
                if (!dashboardViewModel.dashboardPrefManager.prefs.getBoolean("ratingDone") && isRatingDue) {
                    showRatingDialog(true)
                    return
                }

                if (backPressedOnce) {
                    exitApp()
                    return
                }
                // The first press only arms the flag and shows a toast; a task is posted to run
                // 2000 ms later on the main looper.
                backPressedOnce = true
                showToast(this, getString(R.string.tap_again_to_exit))
                Handler(Looper.getMainLooper()).postDelayed(DashboardTask(this, 1), 2000L)
                return
            }
            binding.drawer.closeDrawer()
            // After the drawer closes, the press ends whether or not the timer was paused; the
            // flag check only adds a log line.
            if (TimerState.wasPaused) {
                Timber.tag("TESTING").d("isStartCountDownTime called onresume")
                return
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before any ad load can be triggered, so the receiver and onResume see an active
        // screen.
        isActive = true

        SplashAdCarryover.captureIfUnused(this)

        binding = ActivityDashboardBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // Edge-to-edge is turned on only on API levels above UPSIDE_DOWN_CAKE (34).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        binding.root.disableScreenShot(this)
        TimerState.wasPaused = false

        // Rating is due when it was never shown or at least 24 hours have passed since it was
        val lastRatingShownOn =
            dashboardViewModel.dashboardPrefManager.prefs.sharedPreferences.getLong("ratingShownTime", -1L)
        isRatingDue =
            (lastRatingShownOn == -1L) || (SystemClock.elapsedRealtime() - lastRatingShownOn) >= TimeUnit.HOURS.toMillis(
                24L
            )
        isFirstTime = !dashboardViewModel.dashboardPrefManager.prefs.getBoolean("first_time_dashboard")

        // The receiver's only action is loadHomeNativeAd, so regaining a connection retries the
        // home ad under that method's own checks.
        connectivityReceiver = ConnectivityReceiver { loadHomeNativeAd() }
        cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val contentView = binding.contentView
        contentView.ivDrawer.setOnClickListener { binding.drawer.openDrawer() }
        contentView.premiumIcon.setOnClickListener(DashboardClickAction(this, 20))

        val navigation = binding.navigationDrawer
        navigation.ivBack.setOnClickListener(DashboardClickAction(this, 21))
        // Run before the drawer items get their listeners, so the premium card visibility is
        // correct on first draw.
        updateViewsForPremium()
        navigation.clPremium.root.setOnClickListener(DrawerItemClickAction(this, navigation, 0))

        // Show the name of the selected language, falling back to the first one
        val allList = generateLanguages(this, languageCode)
        val selected = allList.firstOrNull { it?.languageCode == languageCode }
        navigation.tvSelectedLanguage.text = selected?.languageName ?: allList[0]?.languageName

        navigation.clPrivacyPolicy.setOnClickListener(DrawerItemClickAction(this, navigation, 4))
        navigation.clShareUs.setOnClickListener(DrawerItemClickAction(this, navigation, 1))
        navigation.clFeedback.setOnClickListener(DrawerItemClickAction(this, navigation, 2))
        navigation.clLanguage.setOnClickListener(DashboardClickAction(this, 22))

        val rateUs = binding.navigationDrawer.clRateUs
        rateUs.visibility = View.VISIBLE
        rateUs.setOnClickListener(DrawerItemClickAction(this, binding.navigationDrawer, 3))

        val tools = binding.contentView.layoutAttached
        tools.clSatelliteView.setOnClickListener(DashboardClickAction(this, 0))
        tools.clLocationView.setOnClickListener(DashboardClickAction(this, 8))
        tools.clParkingView.setOnClickListener(DashboardClickAction(this, 9))
        tools.clNavigationView.setOnClickListener(DashboardClickAction(this, 10))
        tools.clMiddleView.setOnClickListener(DashboardClickAction(this, 11))
        tools.cnGpsCam.setOnClickListener(DashboardClickAction(this, 12))
        tools.cnSpeedometer.setOnClickListener(DashboardClickAction(this, 13))
        tools.cnCompass.setOnClickListener(DashboardClickAction(this, 14))
        tools.cnDistance.setOnClickListener(DashboardClickAction(this, 15))
        tools.cnAltitude.setOnClickListener(DashboardClickAction(this, 16))
        tools.cnMeter.setOnClickListener(DashboardClickAction(this, 1))
        tools.cnOxygenLevel.setOnClickListener(DashboardClickAction(this, 2))
        tools.cnSensor.setOnClickListener(DashboardClickAction(this, 3))
        tools.cnPlaces.setOnClickListener(DashboardClickAction(this, 4))
        tools.cnWeather.setOnClickListener(DashboardClickAction(this, 5))
        tools.cnCountries.setOnClickListener(DashboardClickAction(this, 6))
        tools.cnClock.setOnClickListener(DashboardClickAction(this, 7))

        // Repeats the ivPro rule from updateViewsForPremium, which reads the same remote-config
        // pref.
        if (!remoteConfig.prefs.getBoolean("isPremium")) {
            binding.contentView.layoutAttached.ivPro.visibility = View.VISIBLE
        } else {
            binding.contentView.layoutAttached.ivPro.visibility = View.GONE
        }

        // Both observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        dashboardViewModel.showLoading.observe(this, Observer(DashboardCallback(this, 15)))
        dashboardViewModel.didNativeLoaded.observe(this, Observer(DashboardCallback(this, 12)))

        val homeContent = binding.contentView
        homeContent.liveCamsLayout.root.setOnClickListener(DashboardClickAction(this, 17))
        homeContent.clHomeLocation.setOnClickListener(DashboardClickAction(this, 18))
        homeContent.ivEditHomeLocation.setOnClickListener(DashboardClickAction(this, 19))

        binding.contentView.appBarLayout.addOnOffsetChangedListener(
            CollapsingTitleListener(binding.contentView.collapsingToolbar, 0)
        )

        logEvent("home_screen_shown", "home_screen_shown")
        logEvent("home_screen_shown_std", "home_screen_shown_std")
        val premiumEvent = if (isPremiumUser) "home_user_is_premium" else "home_user_is_non_premium"
        logEvent(premiumEvent, premiumEvent)

        // The helper is looked up from the global Koin context; if the lookup throws, the
        // exception is swallowed and "first_open_completed" is not written.
        var prefsHelper: PrefsHelper? = null
        try {
            prefsHelper = GlobalContext.get().get<PrefsHelper>()
        } catch (e: Exception) {
        }
        prefsHelper?.putBoolean("first_open_completed", true)

        // Posted to the root view, so the task runs after the first layout pass rather than inside
        // onCreate.
        binding.root.post(DashboardTask(this, 2))

        // isPremium() is the library's own check. For premium users it skips the home ad container
        // task, the timer refresh and the floating discount button.
        if (isPremium()) return

        binding.contentView.homeNativeAdContainer.post(DashboardTask(this, 0))

        TimerState.refresh(this)

        BelsaRen.setBelsaRenListener(DashboardIapListener(this))
        BelsaRen.showFloatingView(this, "floating_timer_view_discount_button", PaywallSurface.MAIN, 0)
    }

    /**
     * On a configuration change the home ad is kept. Otherwise it is destroyed only after an
     * impression was recorded, so an ad that was never shown stays in the manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) {
            if (AdsManagerX.isAdImpressionRecordedByKey("HOME_NATIVE_AD")) {
                AdsManagerX.destroyAdByKey("HOME_NATIVE_AD")
            }
        }
    }

    /**
     * isActive is cleared before the super call, so no ad load starts from here on. Unregistering
     * a receiver that was never registered throws, which is caught and printed.
     */
    override fun onPause() {
        isActive = false
        super.onPause()
        val receiver = connectivityReceiver
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Tells handleBackPress and onResume that the screen went through a pause.
        TimerState.wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        // The reload is skipped only when the home ad is loaded, has already recorded an
        // impression and skipAdReload was set; in every other case loadHomeNativeAd runs. The flag
        // is then cleared, so it affects only this resume.
        if (AdsManagerX.isAdLoadedByKey("HOME_NATIVE_AD") && AdsManagerX.isAdImpressionRecordedByKey("HOME_NATIVE_AD") && skipAdReload) {
            "Don't reload by QA".printIt()
        } else {
            loadHomeNativeAd()
        }
        skipAdReload = false

        Timber.tag("TESTING").d("showIapDialogs")
        // The labelled run block lets return@offers leave only the offer logic while the premium
        // refresh and receiver registration below still run. "backpress_triggered" is cleared
        // right away, so the offer is shown at most once per time it is set. isPremiumUser is
        // re-read only after this block, so these checks use the value held before this resume.
        run offers@{
            if (prefs.getBoolean("backpress_triggered")) {
                Timber.tag("TESTING").d("showIapDialogs true")
                prefs.putBoolean("backpress_triggered", false)
                // The remove-ads dialog needs its remote flag, a feature count that matches
                // neither discount threshold and an interstitial count above the configured limit;
                // showing it resets "interstitial_count" to 0. For example, with the limit at 3, a
                // count of 4 qualifies and a count of 3 does not.
                if (remoteConfig.removeAdsDialogShow && prefs.getInt("feature_count") != remoteConfig.iapFeature30Count && prefs.getInt("feature_count") != remoteConfig.iapFeature50Count && prefs.getInt("interstitial_count") > remoteConfig.interstitialCount) {
                    Timber.tag("TESTING").d("showIapDialogs remove ads dialog true")
                    if (!isPremiumUser) {
                        if (isOnline(this)) {
                            prefs.putInt("interstitial_count", 0)
                            subscriptionHelper.showRemoveAdsOffer(
                                billingViewModel,
                                lifecycleScope,
                                isPremiumUser,
                                DashboardCallback(this, 20),
                                DashboardAction(this, 18),
                                DashboardAction(this, 0),
                                DashboardCallback(this, 17)
                            )
                            lifecycleScope.launch(Dispatchers.Main) { DashboardJob(this@Dashboard, null, 22).invoke(this) }
                        }
                    }
                } else {
                    val premium = isPremiumUser
                    Timber.d("showDiscount Iap: $premium, false, false")
                    if (!isPremiumUser) {
                        if (isOnline(this)) {
                            if (remoteConfig.iapDiscountDialogShow) {
                                val isMonthSelected = Ref.BooleanRef()
                                isMonthSelected.element = true
                                val discount = Ref.ObjectRef<String>()
                                discount.element = "30"
                                val selectedProduct = Ref.ObjectRef<Any?>()
                                if (prefs.getBoolean("is_month_selected")) {
                                    isMonthSelected.element = true
                                    val checkForChangeText: String
                                    // The stored feature count selects the discount. A count equal
                                    // to iapFeature30Count gives "30" with the "_offer" text, a
                                    // count equal to iapFeature50Count gives "50" with "_off", and
                                    // any other count leaves the offers block without showing
                                    // anything. For example, with thresholds 5 and 10, a count of
                                    // 7 shows nothing.
                                    if (prefs.getInt("feature_count") == remoteConfig.iapFeature30Count) {
                                        discount.element = "30"
                                        checkForChangeText = "month_offer"
                                    } else {
                                        if (prefs.getInt("feature_count") != remoteConfig.iapFeature50Count) {
                                            return@offers
                                        }
                                        discount.element = "50"
                                        checkForChangeText = "month_off"
                                    }
                                    subscriptionHelper.showMonthlyOffer(
                                        billingViewModel,
                                        lifecycleScope,
                                        isPremiumUser,
                                        DashboardCallback(this, 11),
                                        DashboardAction(this, 11),
                                        DashboardAction(this, 12),
                                        DashboardCallback(this, 9),
                                        checkForChangeText,
                                        DashboardCallback(this, 10),
                                        DiscountResultCallback(this, selectedProduct, 1)
                                    )
                                } else {
                                    isMonthSelected.element = false
                                    val checkForChangeText: String
                                    if (prefs.getInt("feature_count") == remoteConfig.iapFeature30Count) {
                                        discount.element = "30"
                                        checkForChangeText = "year_offer"
                                    } else {
                                        if (prefs.getInt("feature_count") != remoteConfig.iapFeature50Count) {
                                            return@offers
                                        }
                                        discount.element = "50"
                                        checkForChangeText = "year_off"
                                    }
                                    subscriptionHelper.showYearlyOffer(
                                        billingViewModel,
                                        lifecycleScope,
                                        isPremiumUser,
                                        DashboardCallback(this, 8),
                                        DashboardAction(this, 9),
                                        DashboardAction(this, 10),
                                        DashboardCallback(this, 13),
                                        checkForChangeText,
                                        DashboardCallback(this, 14),
                                        DiscountResultCallback(this, selectedProduct, 0)
                                    )
                                }
                                // The job gets the discount Ref itself rather than its string, so
                                // it reads whichever value the branch above stored.
                                lifecycleScope.launch(
                                    Dispatchers.Main,
                                    block = DiscountOfferJob(this, discount, isMonthSelected, selectedProduct, null, 5) as suspend CoroutineScope.() -> Unit
                                )
                            }
                        }
                    }
                }
            }
        }

        // Premium in the UI means either "isPremium" or "isRemoveAds" is set in the dashboard
        // prefs.
        isPremiumUser = dashboardViewModel.dashboardPrefManager.prefs.getBoolean("isPremium") ||
                dashboardViewModel.dashboardPrefManager.prefs.getBoolean("isRemoveAds")

        updateViewsForPremium()

        // The receiver's filter gets the connectivity action each time it is registered. On API 26
        // and above the RECEIVER_NOT_EXPORTED flag is passed, and any registration exception is
        // printed, not thrown.
        val receiver = connectivityReceiver
        val filter = receiver.filter
        try {
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Clears the pause marker so the next back press or resume treats the screen as fresh.
        if (TimerState.wasPaused) {
            TimerState.wasPaused = false
            Timber.tag("TESTING").d("refreshTimeRemaining on resume call")
        }
    }

    /**
     * Instead of the platform's in-place recreate, this finishes and starts a new Dashboard with a
     * fade, so the new instance gets no saved instance state.
     */
    override fun recreate() {
        finish()
        startActivity(Intent(this, Dashboard::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        const val appUpdateRequest = 0

        @JvmStatic
        fun hideKeyboard(view: View) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
