/*
 * Handles billing flow emissions for NewPaywallVariantActivity; mode 0 takes a list of owned
 * purchases, and any other mode a map of product details keyed by product id. A non-empty purchase
 * list while the activity is not yet marked purchased launches paywallLoad mode 2. An empty list
 * after a purchase clears the premium flags and leaves the screen. For product details, the entry
 * for activity.productId becomes the billing manager's selection, and its offers fill the trial,
 * price and button texts.
 */
package app.listeners

import analytics.AnalyticsLogger
import androidx.lifecycle.lifecycleScope
import billingmodels.ProductInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import timber.log.Timber

class PaywallFlowCollector(private val activity: NewPaywallVariantActivity, private val mode: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // The list is stored on the activity before the null check, so a null emission
                // also clears pendingItems.
                val owned = value as List<*>?
                activity.pendingItems = owned
                if (owned == null) return
                // isPurchased, which paywallLoad mode 2 sets to true, separates a new purchase
                // from ownership that has already been handled.
                if (owned.isNotEmpty() && !activity.isPurchased) {
                    AnalyticsLogger.logEvent(
                        "Premium purchased ${activity.selectedPlan.name}",
                        "user have purchased the plan: ${activity.selectedPlan.name}"
                    )
                    if (activity.fromOnboarding) {
                        AnalyticsLogger.logEvent("on_boarding_iap_purchase", "on_boarding_iap_purchase")
                    }
                    activity.lifecycleScope.launch {
                        paywallLoad(activity, 2)
                    }
                } else if (owned.isEmpty() && activity.isPurchased) {
                    try {
                        activity.getRemoteConfigValues().prefs.putBoolean("isPremium", false)
                        activity.getRemoteConfigValues().prefs.putBoolean("isRemoveAds", false)
                        // Coming from splash, the activity navigates back; otherwise it returns
                        // result code -1 (RESULT_OK) and finishes.
                        if (activity.fromSplash) {
                            activity.navigateBack()
                        } else {
                            activity.setResult(-1)
                            activity.finish()
                        }
                    } catch (e: Exception) {
                        Timber.e("ExBilling $e")
                    }
                }
            }

            else -> {
                val prices = value as Map<String, ProductInfo?>
                val details = prices[activity.productId]
                if (details != null) {
                    activity.getBillingManager().selected = details
                    val offerList = details.offerDetails

                    val isTrialOffer =
                        offerList?.count { it.pricingPhases != null }?.takeIf { it > 0 } != null
                    if (isTrialOffer) {
                        // The billing period of that offer's first price detail is converted by
                        // UnitConversions.W; if any link in the chain is null, the text falls back
                        // to "3".
                        val trailDuration = offerList?.firstOrNull { it.pricingPhases != null }
                            ?.pricingInfo?.priceDetails?.firstOrNull()?.billingPeriod
                            ?.let { com.bumptech.glide.UnitConversions.W(it).toString() } ?: "3"
                        // The price comes from index 1 when there are two or more offers, so a
                        // list of size 3 uses its second offer; a list of size 1 uses index 0.
                        val offerIndex = if ((offerList?.size ?: 0) > 1) 1 else 0
                        val formattedPrice = offerList?.get(offerIndex)?.pricingInfo
                            ?.priceDetails?.firstOrNull()?.formattedPrice

                        val price = NewPaywallVariantActivity.parsePrice(formattedPrice)
                        val amount = price.first
                        val currency = price.second
                        activity.getBinding().tvTrialInfo.text =
                            java.lang.String.format(
                                activity.getString(R.string.days_free_trial),
                                trailDuration
                            )
                        activity.getBinding().tvPriceInfo.text =
                            ", then $amount $currency/${activity.selectedPlan.name}"

                        // The trial wording replaces the button text only when the configured CTA
                        // text is exactly "Continue"; any other text is shown as it is.
                        if (activity.getCtaText() == "Continue") {
                            activity.getBinding().tvContinue.text =
                                java.lang.String.format(
                                    activity.getString(R.string.after_days_free_trial),
                                    trailDuration
                                )
                        } else {
                            activity.getBinding().tvContinue.text = activity.getCtaText()
                        }
                    } else {
                        // Without a trial, the first offer's first price detail is shown and the
                        // button gets the plain continue string.
                        val formattedPrice = offerList?.firstOrNull()?.pricingInfo?.priceDetails
                            ?.firstOrNull()?.formattedPrice
                        val price = NewPaywallVariantActivity.parsePrice(formattedPrice)
                        val amount = price.first
                        val currency = price.second

                        activity.getBinding().tvTrialInfo.text =
                            activity.getString(R.string.unlock_features_at)
                        activity.getBinding().tvPriceInfo.text = " $amount $currency/${activity.selectedPlan.name}"
                        activity.getBinding().tvContinue.text = activity.getString(R.string.conti)
                    }
                }
            }
        }
    }
}
