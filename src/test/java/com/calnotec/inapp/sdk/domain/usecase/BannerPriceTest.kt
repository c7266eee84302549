/*
 * Checks how DefaultBannerPriceResolver turns a discounted plan and its comparison plan into the
 * banner's offer type, discount percent and struck full price. Each test sets prices in
 * StandInPlayStore and loads them through BillingManager and BillingMapper, the same chain a
 * paywall uses. It then resolves the offer plan against the compared plan. tearDown resets
 * StandInPlayStore so prices from one test do not reach the next.
 */
package com.calnotec.inapp.sdk.domain.usecase

import android.os.Looper
import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.StandInPlayStore
import com.calnotec.inapp.sdk.data.model.OfferType
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tg.billing.BillingMapper

/** The banner price line as a paywall builds it from the store's catalog (BillingManager -> BillingMapper -> resolver). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerPriceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resolver = DefaultBannerPriceResolver(app.resources)

    @After
    fun tearDown() = StandInPlayStore.reset()

    /**
     * Registers the ids with SubscriptionConfig before the query, then drains the main looper so
     * the query callback has already filled loaded. Products that BillingMapper maps to null are
     * dropped. The map is keyed by productId, so a duplicate id keeps only the last one.
     */
    private fun products(vararg ids: String): Map<String, SubscriptionInfo> {
        config.SubscriptionConfig.register(ids.toList(), emptyList(), emptySet())
        var loaded: List<ProductDetails> = emptyList()
        BillingManager(app).querySubscriptionProducts(ids.toList()) { loaded = it }
        shadowOf(Looper.getMainLooper()).idle()
        return loaded.mapNotNull { BillingMapper.toSubscriptionInfo(it) }.associateBy { it.productId }
    }

    @Test
    fun comparisonPlanGivesTheDiscountAndStruckPrice() {
        StandInPlayStore.setPrice("pro_monthly_offer", StandInPlayStore.Price(4_990_000, "USD", "P1M"))
        StandInPlayStore.setPrice("pro_monthly", StandInPlayStore.Price(9_990_000, "USD", "P1M"))
        val p = products("pro_monthly_offer", "pro_monthly")
        val result = resolver.resolve(p.getValue("pro_monthly_offer"), p.getValue("pro_monthly"))
        assertEquals(OfferType.COMPARISON, result.offerType)
        // 4.99 against 9.99 is about 50.05% off, and the resolver reports it as 50.
        assertEquals(50, result.discountPercent)
        assertEquals("$9.99", result.fullPrice)
    }

    @Test
    fun otherCurrencyGivesNoDiscount() {
        StandInPlayStore.setPrice("pro_monthly_offer", StandInPlayStore.Price(4_990_000, "USD", "P1M"))
        StandInPlayStore.setPrice("pro_monthly", StandInPlayStore.Price(9_990_000, "EUR", "P1M"))
        val p = products("pro_monthly_offer", "pro_monthly")
        val result = resolver.resolve(p.getValue("pro_monthly_offer"), p.getValue("pro_monthly"))
        assertNull(result.discountPercent)
        assertNull(result.fullPrice)
    }
}
