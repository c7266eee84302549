/*
 * Checks the home banner view models against fetched configs. Each test starts the SDK with
 * several banner blocks and takes a view model from the SDK's Koin. It calls init with one block's
 * key and HOME_TOP, then reads uiState, timerState and the emitted actions. Prices come from
 * StandInPlayStore, either set in the test or as the store returns them. The blocks cover banners
 * that show, time out, are hidden by their display gate or switched off. A last config turns the
 * main paywall off, which changes the resolved action; there, a discount not cheaper than its
 * compare plan hides.
 */
package app.banner

import ads.idle
import ads.resetProcessHolders
import ads.startSdkWithFetchedConfig
import androidx.appcompat.app.AppCompatActivity
import app.belsaren.wiring.BelsaRen as SdkKoin
import app.paywall.state.ShowArrowAction
import com.calnotec.inapp.sdk.data.model.BannerBodyContent
import app.paywall6.BannerState
import app.paywall6.EmptyPlans
import app.paywall6.Hidden
import app.paywall6.NoPurchase
import app.paywall6.Outcome
import app.paywall6.PaywallAction
import app.paywall6.PlanState
import app.paywall6.PurchaseAction
import app.paywall6.PurchaseAction2
import app.paywall6.RemoveAdsHidden
import app.paywall6.RemoveAdsState
import app.paywall6.TimerState
import app.resources.BelsaRen
import com.android.billingclient.api.StandInPlayStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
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
 * The home banners as the app builds them: each view model from the SDK's Koin, on the
 * fetched IAP config's banner block, init(configKey, HOME_TOP) as a host view would call it.
 */
@RunWith(RobolectricTestRunner::class)
class BannerViewModelsTest {
    /**
     * Shared by every test method; setUp and tearDown reset the process-wide state around it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetProcessHolders(app)

    @After
    fun tearDown() {
        stopKoin()
        BelsaRen.resetForTests()
        StandInPlayStore.reset()
    }

    /**
     * Resolves T from SdkKoin.koin, the container the SDK was started with, as the host views get
     * their view models.
     */
    private inline fun <reified T : Any> viewModel(): T = SdkKoin.koin.get()

    /**
     * Starts collecting at once on the main thread through Main.immediate; the assertions read the
     * list right after the calls that emit, with no idle between. The launched job is not
     * cancelled.
     */
    private fun <T> collected(flow: Flow<T>): List<T> =
        mutableListOf<T>().also { out -> CoroutineScope(Dispatchers.Main.immediate).launch { flow.collect { out += it } } }

    /** A direct purchase as the app runs it for a banner's plan; the stand-in store ends it unbought. */
    private fun buy(planId: String): PurchaseFlowResult? {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: PurchaseFlowResult? = null
        // result stays null if the callback has not run after two idled seconds.
        BelsaRen.launchDirectPurchase(host, planId) { result = it }
        idle(2)
        return result
    }

    @Test
    fun discountBannerShowsPricedVariantCountsDownAndHidesThenItsGateAndVisibleFlagHideIt() {
        // $14.99 a year for the discount plan; yearly_sub, its compare plan, gets no setPrice call
        // here.
        StandInPlayStore.setPrice("discount_yearly", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
        // discount_banner counts down from 0:03 and opens the discount full screen;
        // discount_banner_off has visible false.
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "discount_banner": {"visible": true, "display": -2, "plan_id": "discount_yearly", "compare_plan_id": "yearly_sub",
              "action": "open_discount_full_screen", "variant": {"layout_variant": 2, "timer": {"show": true, "time": "0:03"}}},
            "discount_banner_off": {"visible": false, "display": true, "action": "open_paywall", "variant": {"layout_variant": 1}}}""")
        val vm = viewModel<DiscountBannerViewModel>()
        vm.init("discount_banner", BannerPlacement.HOME_TOP)
        // idle(0) runs work already posted, such as the price lookup, without moving the clock.
        idle(0)

        val shown = vm.uiState.value as BannerState.Visible
        assertEquals(2, shown.layoutVariant)
        assertEquals("\$14.99", shown.priceInfo?.formattedPrice)
        // 0:03 reads as 0 h, 0 min, 3 s.
        assertEquals(TimerState.Ticking(0, 0, 3), vm.timerState.value)
        vm.recordDisplay(0)
        vm.onBannerClicked()
        // events keeps a replay cache, so the last action can be read without a collector.
        assertEquals(PaywallAction.OpenDiscountFullScreen("discount_banner"), vm.events.replayCache.last())

        idle(1)
        assertEquals(TimerState.Ticking(0, 0, 2), vm.timerState.value)
        // One plus three idled seconds pass the 3 s timer: the banner hides and the timer rests at
        // zero.
        idle(3)
        assertEquals(Hidden, vm.uiState.value)
        assertEquals(TimerState.Ticking(0, 0, 0), vm.timerState.value)

        // After its display was recorded and its timer ran out, the same key stays Hidden on a new
        // init.
        vm.init("discount_banner", BannerPlacement.HOME_TOP)
        idle(0)
        assertEquals(Hidden, vm.uiState.value)
        vm.init("discount_banner_off", BannerPlacement.HOME_TOP)
        // visible false hides the banner at once, with no idle needed.
        assertEquals(Hidden, vm.uiState.value)
    }

    @Test
    fun proCardBannerDirectPurchaseIsPricedCountsDownToItsFinishActionAndBuyingEndsUnpaid() {
        // pro_card_banner_home_top buys yearly_sub directly and has a 2 s timer whose on_finish is
        // show_arrow; pro_card_banner opens the paywall; pro_card_banner_off has display false.
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "pro_card_banner_home_top": {"display": -2, "plan_id": "yearly_sub", "action": "direct_purchase",
              "variant": {"layout_variant": 5, "timer": {"show": true, "time": "2", "on_finish": "show_arrow"}}},
            "pro_card_banner": {"display": true, "action": "open_paywall", "variant": {"layout_variant": 2}},
            "pro_card_banner_off": {"display": false, "action": "open_paywall", "variant": {"layout_variant": 1}}}""")
        val vm = viewModel<ProCardBannerViewModel>()
        // Collected before init, so the click below adds the only entry.
        val events = collected(vm.events)
        vm.init("pro_card_banner_home_top", BannerPlacement.HOME_TOP)
        idle(0)

        val shown = vm.uiState.value as PlanState.Visible
        assertEquals(5, shown.layoutVariant)
        // No setPrice call is made for yearly_sub, so $29.99 comes from StandInPlayStore, and
        // pricePending is already false after idle(0).
        assertEquals("\$29.99", shown.priceInfo?.formattedPrice)
        assertFalse(shown.pricePending)
        assertEquals(Outcome.Ticking(0, 2), vm.timerState.value)
        idle(1)
        assertEquals(Outcome.Ticking(0, 1), vm.timerState.value)
        idle(2)
        // After 1 + 2 idled seconds the 2 s timer has finished and carries the show_arrow finish
        // action.
        assertEquals(Outcome.Finished(ShowArrowAction), vm.timerState.value)

        vm.recordDisplay(0)
        vm.onBannerClicked(0)
        assertEquals(listOf(PurchaseAction.DirectPurchase("yearly_sub")), events)
        // With no purchase granted, the direct purchase reports purchased false and premium stays
        // off.
        assertEquals(false, buy("yearly_sub")?.purchased)
        assertFalse(BelsaRen.isPremiumUser(app))

        val next = viewModel<ProCardBannerViewModel>()
        // A fresh view model with the same key comes back EmptyPlans once the first one has
        // recorded its display.
        next.init("pro_card_banner_home_top", BannerPlacement.HOME_TOP)
        assertEquals(EmptyPlans, next.uiState.value)
        next.init("pro_card_banner", BannerPlacement.HOME_TOP)
        assertEquals(1, (next.uiState.value as PlanState.Visible).layoutVariant)
        val opened = collected(next.events)
        next.onBannerClicked(0)
        // An open_paywall click emits NoPurchase, not a purchase action.
        assertEquals(listOf(NoPurchase), opened)
        next.init("pro_card_banner_off", BannerPlacement.HOME_TOP)
        assertEquals(EmptyPlans, next.uiState.value)
    }

    @Test
    fun removeAdBannerOpensTheRemoveAdsScreenOrBuysAtItsPriceUnpaidAndItsGateHidesIt() {
        // remove_ads_banner opens the remove-ads screen, remove_ads_banner_buy buys remove_ads
        // directly, and remove_ads_banner_off has display false.
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "remove_ads_banner": {"display": -2, "plan_id": "remove_ads", "action": "open_remove_ads_fullscreen", "variant": {"layout_variant": 2}},
            "remove_ads_banner_buy": {"display": true, "plan_id": "remove_ads", "action": "direct_purchase", "variant": {"layout_variant": 2}},
            "remove_ads_banner_off": {"display": false, "plan_id": "remove_ads", "action": "direct_purchase"}}""")
        val vm = viewModel<RemoveAdBannerViewModel>()
        val events = collected(vm.events)
        vm.init("remove_ads_banner", BannerPlacement.HOME_TOP)
        // Read without any idle: the Visible state is there as soon as init returns.
        assertEquals(3, (vm.uiState.value as RemoveAdsState.Visible).layoutVariant)
        vm.recordDisplay()
        vm.onBannerClicked()
        assertEquals(PurchaseAction2.OpenRemoveAdsExperience("remove_ads_banner", 3, true), events.last())

        vm.init("remove_ads_banner_buy", BannerPlacement.HOME_TOP)
        idle(0)
        val priced = vm.uiState.value as RemoveAdsState.Visible
        assertEquals(2, priced.layoutVariant)
        // With no setPrice call for remove_ads, $4.99 comes from StandInPlayStore once idle(0) has
        // run.
        assertEquals("\$4.99", priced.currentPrice)
        vm.onBannerClicked()
        assertEquals(PurchaseAction2.DirectPurchase("remove_ads"), events.last())
        assertEquals(false, buy("remove_ads")?.purchased)
        assertFalse(BelsaRen.isRemoveAdsPurchased(app))

        // remove_ads_banner is hidden by its display gate now that its display was recorded;
        // remove_ads_banner_off is hidden by display false.
        for (key in listOf("remove_ads_banner", "remove_ads_banner_off")) {
            val next = viewModel<RemoveAdBannerViewModel>()
            next.init(key, BannerPlacement.HOME_TOP)
            assertEquals(key, RemoveAdsHidden, next.uiState.value)
        }
    }

    @Test
    fun withTheMainPaywallOffPaywallBannersBuyTheirPlanOrHideAndADiscountNotCheaperThanItsCompareHides() {
        StandInPlayStore.setPrice("discount_yearly", StandInPlayStore.Price(14_990_000, billingPeriod = "P1Y"))
        // $39.99 is dearer than yearly_sub, the compare plan, which the pro-card test reads at
        // $29.99.
        StandInPlayStore.setPrice("dear_yearly", StandInPlayStore.Price(39_990_000, billingPeriod = "P1Y"))
        // main_paywall_screen has display false, so an open_paywall action has no main paywall to
        // open.
        startSdkWithFetchedConfig(app, """{"main_paywall_screen": {"display": false, "plan_ids": [{"id": "yearly_sub", "type": "sub"}]},
            "discount_banner": {"visible": true, "display": true, "plan_id": "discount_yearly", "compare_plan_id": "yearly_sub",
              "action": "open_paywall", "variant": {"layout_variant": 1}},
            "discount_banner_dear": {"visible": true, "display": true, "plan_id": "dear_yearly", "compare_plan_id": "yearly_sub", "variant": {}},
            "pro_card_banner_home_top": {"display": true, "action": "open_paywall", "variant": {"layout_variant": 1}}}""")
        val vm = viewModel<DiscountBannerViewModel>()
        vm.init("discount_banner", BannerPlacement.HOME_TOP)
        idle(0)
        val shown = vm.uiState.value as BannerState.Visible
        // With the main paywall off, the discount banner's open_paywall resolves to a direct
        // purchase of its own plan.
        assertEquals("direct_purchase", shown.resolvedAction)
        // 14.99 against 29.99 gives 1 - 14.99 / 29.99, about 0.5002, shown as 50.
        assertEquals(50, ((shown.displayData?.bodyContent as BannerBodyContent.Price).result.discountPercent))
        vm.onBannerClicked()
        assertEquals(PaywallAction.DirectPurchase("discount_yearly"), vm.events.replayCache.last())

        val proCard = viewModel<ProCardBannerViewModel>()
        proCard.init("pro_card_banner_home_top", BannerPlacement.HOME_TOP)
        // The pro card block has no plan_id and its action is open_paywall, so with the main
        // paywall off it shows EmptyPlans.
        assertEquals(EmptyPlans, proCard.uiState.value)

        vm.init("discount_banner_dear", BannerPlacement.HOME_TOP)
        idle(0)
        // At $39.99, dear_yearly costs more than yearly_sub, so the banner hides and reports a
        // BannerError carrying its key and plan.
        assertEquals(Hidden, vm.uiState.value)
        assertEquals(PaywallAction.BannerError("discount_banner_dear", "dear_yearly"), vm.events.replayCache.last())
    }
}
