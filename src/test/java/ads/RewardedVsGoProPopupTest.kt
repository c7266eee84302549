/*
 * Asks for access to a locked feature and checks the popup that answers. showPopup starts the SDK
 * with a rewarded_vs_go_pro_popup block and builds a BaseActivity. It asks for access with a
 * request whose showRewardedAd callback records each requested ad key. It returns the activity and
 * the popup's root view, found by tag. One test checks the two CTA labels and that Watch ad
 * requests an ad and counts down; the other checks that Go Pro starts PaywallHostActivity.
 */
package ads

import android.widget.TextView
import albevel.ui.AlbeVelAccessRequest
import app.resources.BelsaRen
import app.resources.PaywallIds
import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity
import com.android.billingclient.api.StandInPlayStore
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

/**
 * A locked feature asks for access (BelsaRen.showRewardedVsGoProPopup with the host's request):
 * the rewarded-vs-pro popup offers Go Pro and Watch ad from the fetched config; Watch ad asks the
 * host for its rewarded ad and counts down while it loads, Go Pro opens the main paywall.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedVsGoProPopupTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    private fun showPopup(adRequests: MutableList<String>, onDenied: () -> Unit): Pair<BaseActivity, android.view.View> {
        // watch_ad_countdown_sec 8 sets the Watch ad countdown; cta_button_text labels slot 0 and
        // secondary_cta_button_text labels slot 1.
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "rewarded_vs_go_pro_popup": {"display": true, "free_user_limit_quota": 1, "watch_ad_countdown_sec": 8,
              "variant": {"layout_variant": 1, "cta_button_text": "Go Pro", "secondary_cta_button_text": "Watch ad"}}}""")
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        BelsaRen.showRewardedVsGoProPopup(activity, AlbeVelAccessRequest(onAccessGranted = {}, onAccessDenied = onDenied,
            showRewardedAd = { adRequests += it }))
        idle()
        // The !! throws a NullPointerException, failing the test, when no fragment carries that
        // tag after the idle.
        return activity to activity.supportFragmentManager.findFragmentByTag("rewarded_vs_go_pro_popup")!!.requireView()
    }

    @Test
    fun lockedFeatureOffersGoProAndWatchAdWhichCountsDownWhileTheAdLoads() {
        val adRequests = ArrayList<String>()
        var denied = false
        val (_, root) = showPopup(adRequests) { denied = true }
        val goPro = root.findViewById<TextView>(PaywallIds.tvCtaSlot0Label)
        val watchAd = root.findViewById<TextView>(PaywallIds.tvCtaSlot1Label)
        assertEquals(listOf("Go Pro", "Watch ad"), listOf(goPro.text.toString(), watchAd.text.toString()))
        // Showing the popup alone must not deny access.
        assertFalse(denied)

        root.findViewById<android.view.View>(PaywallIds.btnCtaSlot1).performClick()
        idle(1)
        // The rewarded ad is requested exactly once, keyed by the popup's config key.
        assertEquals(listOf("rewarded_vs_go_pro_popup"), adRequests)
        // An 8 s countdown less one idled second leaves 7.
        assertEquals("Ad in 7 Sec", watchAd.text.toString())
    }

    @Test
    fun goProOpensTheMainPaywall() {
        val (activity, root) = showPopup(ArrayList()) {}
        root.findViewById<android.view.View>(PaywallIds.btnCtaSlot0).performClick()
        idle()
        // Robolectric records the started intent, and its component must name PaywallHostActivity.
        assertEquals(PaywallHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
