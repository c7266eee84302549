/*
 * Application entry point: onCreate starts Koin, sets up AdsManagerX, restores the premium and
 * remove-ads flags from default shared preferences, and queues the in-app purchase SDK setup on
 * the main thread. initSdk moves every call onto the main thread and checks sdkStarted and
 * inSdkInit, so setupSdk can finish without an exception at most once. Below API 29 it either
 * swaps the process Instrumentation for StartupInstrumentation or scans the app's tasks for an SDK
 * activity on top, and calls initSdk if one is found. startBackgroundWork is guarded by
 * initStarted and runs at once when the process is in the foreground; otherwise a lifecycle
 * observer is registered.
 */
package obraro.liveearthcam.livestreetview

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Instrumentation
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager

import androidx.lifecycle.ProcessLifecycleOwner

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setPremium
import com.hm.admanagerx.setRemoveAds
import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig

import core.ApplicationMarker

import app.resources.BelsaRen

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import di.modules.appModules
import di.dashboardModule

import paywall3.IapPaywallConfig
import paywall3.IapTheme
import paywall3.ImageScaleType
import paywall3.PaywallFeature

import app.startup2.KoinLifecycleCallbacks as ActionClickListener
import app.startup2.BillingEventHandler
import app.startup2.configSourceCollector2
import app.startup2.DelayedActionRunnable
import app.startup2.NoOpAdsTracker
import app.startup2.premiumStateCollector
import app.startup2.startupWarmupTask
import app.startup2.StartupInstrumentation
import app.startup2.StartupLifecycleObserver
import app.startup2.TopicSubscriptionCoroutine

import app.coroutines.CollectionUtils

/**
 * Application that sets up the in-app purchase SDK at start (and at the latest when an activity from
 * that SDK appears), and starts background startup work once per process.
 */
class Koin : Application(), ApplicationMarker {
    /**
     * Created on first access through `scope`. The SupervisorJob keeps one failed warmup coroutine
     * from cancelling the others, and each launch names its own dispatcher.
     */
    private val scopeLazy: Lazy<CoroutineScope> = lazy {
        CoroutineScope(SupervisorJob())
    }

    /**
     * Set by compareAndSet in startBackgroundWork, so the work starts once even if both the
     * foreground post and an observer call it.
     */
    private val initStarted = AtomicBoolean(false)
    val initDone = AtomicBoolean(false)
    /**
     * A plain var is enough because initSdk reads and writes it only on the main thread. It stops
     * a nested call made while setupSdk is still running.
     */
    private var inSdkInit = false
    /**
     * Set only after setupSdk returns normally; if setupSdk throws, it stays false and a later
     * initSdk call tries again.
     */
    private val sdkStarted = AtomicBoolean(false)

    fun handleActivity(activity: Activity) {
        val cls = activity.javaClass.name

        // The package prefix is matched case-sensitively. Activities outside that package are
        // ignored.
        if (cls.startsWith("com.calnotec.inapp.sdk.", false)) {
            initSdk()
        }
    }

    fun initSdk() {
        if (sdkStarted.get()) return

        // Calls made off the main thread post themselves to it and return at once. Posted calls
        // run one after another, so the second one sees sdkStarted already set.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { initSdk() }
            return
        }

        if (inSdkInit) return
        inSdkInit = true
        try {
            setupSdk()
            sdkStarted.set(true)
        } finally {
            inSdkInit = false
        }
    }

    val scope: CoroutineScope
        get() = scopeLazy.value

    /**
     * Builds the BelsaRen configuration, then registers the billing listener and starts two
     * collectors. The once-only guard is in initSdk, so a direct call builds again and starts
     * another pair of collectors.
     */
    fun setupSdk() {
        BelsaRen.Builder(this)
            .setAnalyticsTracker(NoOpAdsTracker())
            .setLegalLinks("https://legal.example/privacy-policy", "https://legal.example/terms")
            .setBaseTheme(
                IapTheme(
                    primaryColor = resources.getColor(R.color.colorPrimary, theme),
                    selectionColor = resources.getColor(R.color.colorAccent, theme)
                )
            )
            .setPaywallConfig(
                IapPaywallConfig(
                    features = CollectionUtils.asList(
                        PaywallFeature(0, R.string.advance_features_of_map, R.string.advance_features_of_map),
                        PaywallFeature(0, R.string.access_to_all_features, R.string.access_to_all_features),
                        PaywallFeature(0, R.string.regular_updated_new_features, R.string.regular_updated_new_features),
                        PaywallFeature(0, R.string._100_ads_free, R.string._100_ads_free)
                    ),
                    freeVsPaidRows = CollectionUtils.asList(
                        FreeVsPaidRowConfig(getString(R.string.gps_advance_tool), null, true),
                        FreeVsPaidRowConfig(getString(R.string.map_amp_street_view), null, true),
                        FreeVsPaidRowConfig(getString(R.string.gps_speedometer), null, true),
                        FreeVsPaidRowConfig(getString(R.string.vip_customer_support), null, false),
                        FreeVsPaidRowConfig(getString(R.string._100_ad_free), null, false)
                    )
                )
            )
            .setBundledIapConfig(R.raw.sample_config, false)
            .setNativeAdProvider(NoOpAdsTracker())
            .setSliderHeroImages(ImageScaleType.CENTER_CROP)
            .debug(false)
            .setSliderHeroLabels()
            .setRevenueCatApiKey("YOUR_REVENUECAT_API_KEY")
            .setRevenueCatEntitlementIds("premium", "remove_ads")
            .build()

        // The listener is registered only after build() has returned.
        val handler = BillingEventHandler(this)
        BelsaRen.setBelsaRenListener(handler)
        // Each collector gets a new scope with no parent job, so it is independent of `scope` and
        // is not cancelled along with it.
        CoroutineScope(Dispatchers.IO).launch { premiumStateCollector(this@Koin) }
        CoroutineScope(Dispatchers.Default).launch { configSourceCollector2() }
    }

    fun startBackgroundWork() {
        // Only the first caller flips the flag from false to true; every later call returns here.
        if (!initStarted.compareAndSet(false, true)) return
        // These launches run concurrently. Their order here does not decide which finishes first.
        scope.launch(Dispatchers.IO) { startupWarmupTask(1, this@Koin) }
        scope.launch(Dispatchers.IO) { startupWarmupTask(2, this@Koin) }
        @Suppress("UNCHECKED_CAST")
        scope.launch(Dispatchers.IO, block = TopicSubscriptionCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        scope.launch(Dispatchers.Default) { startupWarmupTask(3, this@Koin) }
        // Action 1 runs on the main thread 3000 ms after this call.
        Handler(Looper.getMainLooper()).postDelayed(DelayedActionRunnable(this, 1), 3000)
        scope.launch(Dispatchers.Default) { startupWarmupTask(0, this@Koin) }
    }

    override fun onCreate() {
        super.onCreate()
        // Koin is started before anything else in onCreate.
        startKoin { androidContext(this@Koin); modules(appModules + dashboardModule) }

        // init returns the object on which loadJsonConfig is called. The premium and remove-ads
        // key names match the preference keys read at the end of this setup.
        AdsManagerX.enableFirebaseEvent(true)
            .init(
                context = this,
                isDebug = false,
                testDevicesEnable = true,
                prefix = "live_earth_ads_release",
                isEventUpdate = { _, _ -> },
                premiumKey = "isPremium",
                removeAds = "isRemoveAds",
                adjustToken = getString(R.string.adjust_token),
                enableLogging = false
            ).
                loadJsonConfig(
                R.raw.ads_config_release
            )
        // 43200 s is 12 hours between remote config fetches at the least.
        AdsManagerX.loadFirebaseRemoteConfig(minimumFetchIntervalInSeconds = 43200L)

        // The in-app SDK is set up right after start (action 2), so the Dashboard's floating timer
        // shows already on the first Dashboard.
        Handler(Looper.getMainLooper()).post(DelayedActionRunnable(this, 2))

        // A missing key reads as false, so a fresh install starts as non-premium with ads.
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        setPremium(this, sp.getBoolean("isPremium", false))
        setRemoveAds(this, sp.getBoolean("isRemoveAds", false))

        // Set when the instrumentation hook is in place; the task scan below is then skipped.
        var hookInstalled = false
        // Below API 29, ActivityThread's mInstrumentation is swapped only when it is exactly the
        // base Instrumentation class, so a subclass put there earlier is left in place. Any
        // failure is reported and leaves hookInstalled false.
        if (Build.VERSION.SDK_INT < 29) runCatching {
            val atCls = Class.forName("android.app.ActivityThread")
            val currentAT = atCls.getMethod("currentActivityThread").invoke(null)
            if (currentAT != null) {
                val instrField = atCls.getDeclaredField("mInstrumentation")
                instrField.isAccessible = true
                val original = instrField.get(currentAT) as? Instrumentation
                if (original != null && original.javaClass == Instrumentation::class.java) {
                    instrField.set(currentAT, StartupInstrumentation(this))
                    hookInstalled = true
                }
            }
        }.onFailure { CollectionUtils.report("iap init hook skipped: $it") }

        // This fallback runs only when no hook was installed. It is true when any app task's top
        // activity class starts with the SDK prefix, and false on any exception.
        if (!hookInstalled && Build.VERSION.SDK_INT < 29) {
            val hasIapTopActivity = runCatching {
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                activityManager.appTasks.any { task ->
                    val top = if (Build.VERSION.SDK_INT >= 29) task.taskInfo.topActivity?.className ?: task.taskInfo.baseActivity?.className
                    else task.taskInfo.topActivity?.className
                    top?.let { it.startsWith("com.calnotec.inapp.sdk.", false) } == true
                }
            }.getOrDefault(false)
            if (hasIapTopActivity) initSdk()
        }

        registerActivityLifecycleCallbacks(ActionClickListener(this))
        ads.DispatchLambda(this, 27).invoke()

        // Mode 1 is always registered. Mode 0 is added below only for a background start.
        ProcessLifecycleOwner.get().lifecycle.addObserver(StartupLifecycleObserver(this, 1))

        // Lower importance values mean more important, so a value at or below
        // IMPORTANCE_FOREGROUND counts as foreground. If the query throws, the process is treated
        // as foreground.
        val isForeground = try {
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } catch (e: Exception) {
            true
        }
        if (isForeground) {
            // Posting runs the work on a later main-loop turn, after onCreate has returned.
            Handler(Looper.getMainLooper()).post { startBackgroundWork() }
        } else {
            ProcessLifecycleOwner.get().lifecycle.addObserver(StartupLifecycleObserver(this, 0))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
