/*
 * Wraps three billing use cases. initBilling resolves subscription and in-app product IDs and
 * starts billing initialisation in the supplied scope. launchPurchaseFlow hands off to the
 * purchase use case, and verifyPurchase reports premium status through a callback. IDs come from
 * plan entries with an explicit type, from untyped entries and discount or banner plan IDs sorted
 * by a name heuristic, and from the static SubscriptionConfig lists. If reading the remote config
 * throws, only SubscriptionConfig is used.
 */
package paywall3

import android.app.Activity
import app.premium.ProductIdsParam
import app.premium.ProductType2
import app.premium.SubscriptionConfig
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.domain.usecase.GetPremiumStatusUseCase
import com.calnotec.inapp.sdk.domain.usecase.InitBillingUseCase
import com.calnotec.inapp.sdk.domain.usecase.LaunchPurchaseFlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber

class InAppManager(
    private val config: SubscriptionConfig,
    internal val initBillingUseCase: InitBillingUseCase,
    private val getPremiumStatusUseCase: GetPremiumStatusUseCase,
    private val launchPurchaseFlowUseCase: LaunchPurchaseFlowUseCase,
    private val scope: CoroutineScope,
) {
    fun initBilling() {
        // Any exception from getConfig is swallowed and handled like having no config, which
        // selects the fallback branch.
        val configChecked = runCatching { BelsaRen.instance.getConfig() }.getOrNull()
        val (finalSubIds, finalInAppIds) = if (configChecked != null) {
            val explicitSub = mutableListOf<String>()
            val explicitInApp = mutableListOf<String>()
            val unspecified = mutableListOf<String>()

            // Gathers plan entries from the onboarding, splash and main paywalls, in that order.
            // Duplicates are removed later through distinct.
            val allPlanEntries = buildList<PlanIdEntry> {
                addAll(configChecked.onboardingPaywall.planIds)
                addAll(configChecked.splashPaywall.planIds)
                addAll(configChecked.mainPaywall.planIds)
            }

            for (entry in allPlanEntries) {
                // An entry flagged as a subscription is classed as a subscription even if it is
                // also flagged in-app, because that check comes first.
                when {
                    entry.isExplicitlySubscription -> explicitSub.add(entry.id)
                    entry.isExplicitlyInApp -> explicitInApp.add(entry.id)
                    else -> unspecified.add(entry.id)
                }
            }

            // Plan IDs referenced by discount screens, popups and banners carry no type flag, so
            // they go to the heuristic. Nulls, and IDs that are blank after trimming, are dropped.
            val businessPlanIds = buildList<String?> {
                add(configChecked.onboardingPaywall.discountScreen?.planId)
                add(configChecked.onboardingPaywall.discountScreen?.comparePlanId)
                add(configChecked.onboardingPaywall.discountPopup?.planId)
                add(configChecked.onboardingPaywall.discountPopup?.comparePlanId)
                add(configChecked.splashPaywall.discountScreen?.planId)
                add(configChecked.splashPaywall.discountScreen?.comparePlanId)
                add(configChecked.splashPaywall.discountPopup?.planId)
                add(configChecked.splashPaywall.discountPopup?.comparePlanId)
                add(configChecked.mainPaywall.discountScreen?.planId)
                add(configChecked.mainPaywall.discountScreen?.comparePlanId)
                add(configChecked.mainPaywall.discountPopup?.planId)
                add(configChecked.mainPaywall.discountPopup?.comparePlanId)
                add(configChecked.homeDiscountBanner.planId)
                add(configChecked.homeDiscountBanner.comparePlanId)
                add(configChecked.proCardBanner.planId)
                add(configChecked.proCardBanner.comparePlanId)
                add(configChecked.removeAdsPopup.planId)
                add(configChecked.removeAdsPopup.comparePlanId)
            }
                .filterNotNull()
                .map { it.trim() }
                .filter { it.isNotBlank() }

            // IDs without an explicit type are classified by their name
            val heuristicIds = (businessPlanIds + unspecified).distinct()
            // Warns once with the count and the full list whenever any ID had to be classified by
            // name.
            if (heuristicIds.isNotEmpty()) {
                Timber.w(
                    "[InAppManager] %d product ID(s) missing explicit 'type' field — falling back to name heuristic. " +
                        "Add '\"type\": \"sub\"' or '\"type\": \"inapp\"' to your plan_ids entries in Remote Config " +
                        "to remove this warning: %s",
                    heuristicIds.size, heuristicIds,
                )
            }
            // Case-insensitive substring match. "Pro_Lifetime" lowercases to "pro_lifetime",
            // contains "lifetime" and goes to in-app. "premium_monthly" matches nothing and goes
            // to subscriptions.
            for (entry in heuristicIds) {
                val lower = entry.lowercase()
                val isInApp = lower.contains("onetime") ||
                    lower.contains("one_time") ||
                    lower.contains("inapp") ||
                    lower.contains("lifetime") ||
                    lower.contains("remove_ads")
                if (isInApp) explicitInApp.add(entry) else explicitSub.add(entry)
            }

            // Static config IDs come first, and distinct keeps the first occurrence, so an ID
            // present in both sources appears once.
            val subIds = (config.subscriptionIds + explicitSub).distinct()
            // Consumable IDs from BelsaRen come ahead of the config and plan-derived in-app IDs,
            // with duplicates removed.
            val inAppIds = (BelsaRen.consumableProductIds + config.inAppIds + explicitInApp).distinct()
            Timber.i("[InAppManager] resolved subs=%s inApps=%s", subIds, inAppIds)
            subIds to inAppIds
        } else {
            Timber.i("[InAppManager] no config available — using fallback SubscriptionConfig")
            val subIds = config.subscriptionIds
            val inAppIds = config.inAppIds
            subIds to inAppIds
        }
        val params = ProductIdsParam(finalSubIds, finalInAppIds)
        // Initialisation runs asynchronously and its emitted values are ignored; the flow is
        // collected only to run it. initBilling therefore returns before billing is ready.
        scope.launch {
            initBillingUseCase(params).collect { }
        }
    }

    fun launchPurchaseFlow(activity: Activity, productId: String, type: ProductType2, callback: (Boolean, String?) -> Unit) {
        launchPurchaseFlowUseCase.launch(activity, productId, type, callback)
    }

    fun verifyPurchase(callback: (Boolean, ProductPurchase?) -> Unit) {
        scope.launch {
            // The callback runs inside the launched coroutine once per emitted status, so it may
            // fire more than once. An upstream error produces a call with (false, null).
            getPremiumStatusUseCase(Unit)
                .catch { callback(false, null) }
                .collect { status ->
                    when (status) {
                        is PremiumStatus.Premium -> callback(true, status.purchaseInfo)
                        is PremiumStatus.NotPremium -> callback(false, null)
                    }
                }
        }
    }
}
