package app.banner

import ads.idle
import ads.resetProcessHolders
import ads.startSdkWithFetchedConfig
import androidx.appcompat.app.AppCompatActivity
import app.belsaren.wiring.BelsaRen as SdkKoin
import app.paywall6.BannerState
import app.paywall6.Hidden
import app.paywall6.PaywallAction
import app.paywall6.TimerState
import app.resources.BelsaRen
import com.android.billingclient.api.StandInPlayStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paywall.PurchaseFlowResult
import paywall3.BannerPlacement

/**
 * The home banners of issue 6 as the app builds them: each view model from the SDK's Koin, on the
 * fetched IAP config's banner block, init(configKey, HOME_TOP) as a host view would call it.
 */
@RunWith(RobolectricTestRunner::class)
class BannerViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    private inline fun <reified T : Any> viewModel(): T = SdkKoin.koin.get()

    @Test
    fun discountBannerShowsPricedVariantCountsDownAndHidesThenItsGateAndVisibleFlagHideIt() {
        StandInPlayStore.setPrice("discount_yearly", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "discount_banner": {"visible": true, "display": -2, "plan_id": "discount_yearly", "compare_plan_id": "yearly_sub",
              "action": "open_discount_full_screen", "variant": {"layout_variant": 2, "timer": {"show": true, "time": "0:03"}}},
            "discount_banner_off": {"visible": false, "display": true, "action": "open_paywall", "variant": {"layout_variant": 1}}}""")
        val vm = viewModel<DiscountBannerViewModel>()
        vm.init("discount_banner", BannerPlacement.HOME_TOP)
        idle(0)

        val shown = vm.uiState.value as BannerState.Visible
        assertEquals(2, shown.layoutVariant)
        assertEquals("\$14.99", shown.priceInfo?.formattedPrice)
        assertEquals(TimerState.Ticking(0, 0, 3), vm.timerState.value)
        vm.recordDisplay(0)
        vm.onBannerClicked()
        assertEquals(PaywallAction.OpenDiscountFullScreen("discount_banner"), vm.events.replayCache.last())

        idle(1)
        assertEquals(TimerState.Ticking(0, 0, 2), vm.timerState.value)
        idle(3)
        assertEquals(Hidden, vm.uiState.value)

        vm.init("discount_banner", BannerPlacement.HOME_TOP)
        idle(0)
        assertEquals(Hidden, vm.uiState.value)
        vm.init("discount_banner_off", BannerPlacement.HOME_TOP)
        assertEquals(Hidden, vm.uiState.value)
    }
}
