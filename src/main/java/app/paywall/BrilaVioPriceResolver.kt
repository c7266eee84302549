package app.paywall

import app.analytics.PlanPricing
import app.premium.ProductIdsParam
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.domain.usecase.BannerPriceResolver
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase as SuspendActionAlias
import exitpopup.ExitPopupLogger
import timber.log.Timber
import kotlinx.coroutines.flow.first

/**
 * Resolves the offer popup price for a configured plan id. It queries billing through
 * [SuspendActionAlias] and derives the banner price with [BannerPriceResolver].
 *
 * Returns [NoPriceFailure] when no plan id is configured, billing returns no matching product,
 * or the query throws.
 */
class BrilaVioPriceResolver(
    private val initBillingUseCase: SuspendActionAlias,
    private val bannerPriceUseCase: BannerPriceResolver,
) {
    suspend fun resolve(planId: String?, comparePlanId: String?, isSubscription: Boolean): OfferResult {
        // A blank id is treated like a missing one, so billing is never queried with an empty
        // product id.
        if (planId.isNullOrBlank()) {
            ExitPopupLogger.node(
                "BrilaVioPriceResolver: no planId configured (isSubscription=%s) → FAILED",
                isSubscription,
            )
            return NoPriceFailure
        }
        // The non-blank ids go to the subscription side or the in-app side of the query,
        // depending on isSubscription; the other side stays empty.
        val productIdsParam = if (isSubscription) {
            ProductIdsParam(
                subscriptionIds = listOfNotNull(planId, comparePlanId).filter { it.isNotBlank() },
                inAppIds = emptyList(),
            )
        } else {
            ProductIdsParam(
                subscriptionIds = emptyList(),
                inAppIds = listOfNotNull(planId, comparePlanId).filter { it.isNotBlank() },
            )
        }
        ExitPopupLogger.node(
            "BrilaVioPriceResolver.resolve: planId=%s comparePlanId=%s isSubscription=%s " +
                "(queried as %s)",
            planId,
            comparePlanId ?: "none",
            isSubscription,
            if (isSubscription) "subscriptionIds" else "inAppIds",
        )
        // Every failure, including an exception from the query or from price resolution, becomes
        // NoPriceFailure instead of reaching the caller.
        return try {
            // Wait for the first state that is no longer loading.
            val state = initBillingUseCase(productIdsParam)
                .first { it !is QueryState.Loading }
            // A state other than Success, such as Error, leaves products null and ends in the
            // no-match branch; the cast to a product list is unchecked, so a Success holding other
            // data only fails once an element is read.
            val products = (state as? QueryState.Success<*>)?.data as List<SubscriptionInfo>?
            val selected = products?.firstOrNull { it.productId == planId }
            if (products == null || selected == null) {
                // Log what billing did return, so a wrong plan id shows up in logcat.
                ExitPopupLogger.node(
                    "BrilaVioPriceResolver: NO BILLING MATCH for planId=%s — " +
                        "billing returned %d product(s): %s. " +
                        "Check the plan_id is a real, active %s product in Play Console " +
                        "(and RC if used) for this app/track.",
                    planId,
                    products?.size ?: 0,
                    products?.map { it.productId }.orEmpty(),
                    if (isSubscription) "subscription" else "in-app",
                )
                Timber.i("BrilaVioPriceResolver: no billing match for planId=%s", planId)
                return NoPriceFailure
            }

            // "compare at" product: the queried comparePlanId when it is present in the list,
            // otherwise the yearly product picked by PlanPricing.
            val comparator = if (comparePlanId != null) {
                products.firstOrNull { it.productId == comparePlanId }
                    ?: PlanPricing.resolveYearlyProduct(products, planId)
            } else {
                PlanPricing.resolveYearlyProduct(products, planId)
            }
            // The selected product and its comparator, which may be null, produce the offer price
            // and discount percent.
            val banner = bannerPriceUseCase.resolve(selected, comparator)
            ExitPopupLogger.node(
                "BrilaVioPriceResolver: RESOLVED planId=%s offerPrice=%s discountPercent=%s",
                planId,
                banner.offerPrice,
                banner.discountPercent,
            )
            ResolvedOffer(product = selected, price = banner)
        } catch (t: Throwable) {
            // Any failure ⇒ no price.
            ExitPopupLogger.node(
                "BrilaVioPriceResolver: BILLING QUERY THREW for planId=%s — %s: %s",
                planId,
                t::class.simpleName,
                t.message,
            )
            Timber.e(t, "BrilaVioPriceResolver: billing query failed for planId=%s", planId)
            NoPriceFailure
        }
    }
}
