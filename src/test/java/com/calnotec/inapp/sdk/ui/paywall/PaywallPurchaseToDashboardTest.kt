package com.calnotec.inapp.sdk.ui.paywall

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config3.saveConfigPair
import app.resources.BelsaRen
import app.resources.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import obraro.liveearthcam.livestreetview.data.response.MainPaywall
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A purchase that ends the paywall opened from the Dashboard makes the Dashboard premium. */
@RunWith(RobolectricTestRunner::class)
class PaywallPurchaseToDashboardTest {
    private val application = RuntimeEnvironment.getApplication()
    private lateinit var dashboard: Dashboard

    @Before
    fun setUp() {
        // A validated Wi-Fi connection: the paywall is shown only online.
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Process-wide holders outlive each test's application: start them over.
        com.bumptech.glide.lastClickTime = 0L
        app.ui.AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(application)
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString("langCode", "en").putBoolean("selectLang", true).putBoolean("treamCondition", true).apply()
        dashboard = Robolectric.buildActivity(Dashboard::class.java).setup().visible().get()
        // The remote config routes the main paywall to the in-app purchase SDK.
        dashboard.remoteConfig.mainPaywall = MainPaywall(iap_sdk = true)
        // The SDK as the app's start builds it; its config fetch settles (on the bundled config:
        // no remote value) before a test stores a fetched config of its own.
        (application as obraro.liveearthcam.livestreetview.Koin).initSdk()
        var waited = 0
        while (paywall3.ConfigSourceStore.current() == paywall3.Pending && waited++ < 80) idle(1)
    }

    // The app's Koin outlives each test's application: stop it so the next test's application starts its own.
    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    // Billing answers on background threads: let them run between main-looper seconds.
    private fun idle(seconds: Int = 3) = repeat(seconds) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The Dashboard's drawer "Premium" item; the host activity started from the intent it sends. */
    private fun openMainPaywall(): Triple<Intent, PaywallHostActivity, app.paywall5.PaywallFragment<*>> {
        dashboard.findViewById<View>(obraro.liveearthcam.livestreetview.R.id.clPremium).performClick()
        idle()
        val intent = shadowOf(dashboard).nextStartedActivity
        val host = Robolectric.buildActivity(PaywallHostActivity::class.java, intent).setup().get()
        idle()
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<app.paywall5.PaywallFragment<*>>().single()
        return Triple(intent, host, fragment)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPurchaseEndingThePaywallMakesTheDashboardPremium() {
        StandInPlayStore.grantPurchase("yearly_sub", BillingClient.ProductType.SUBS)
        val (intent, host, fragment) = openMainPaywall()
        (fragment as app.paywall4.PaywallFragment).restorePurchases()
        idle()
        assertEquals(PaywallHostActivity.RESULT_PURCHASED, shadowOf(host).resultCode)

        shadowOf(dashboard).receiveResult(intent, PaywallHostActivity.RESULT_PURCHASED, null)
        idle()
        assertTrue(dashboard.isPremiumUser)
    }
}
