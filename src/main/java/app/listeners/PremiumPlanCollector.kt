/*
 * Routes values from the premium screen's flows into a PremiumActivity, with the handler chosen by
 * the mode given at construction. Purchase lists in modes 0 and 3 are stored on the activity. Each
 * list is compared with the activity's isPremium flag to choose between logging and calling the
 * success handler, or calling the failure handler. Product maps are looked up by fixed keys, and
 * each r_2 found is stored on activity.billing. A price string read from it is split into a title
 * part and an amount part, which fill the activity's text fields and binding views. The collector
 * keeps no state of its own; every result is written to the activity.
 */
package app.listeners

import app.core.Analytics
import com.bumptech.glide.UnitConversions
import helpers.TextHelper
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.PremiumActivity
import app.billing3.r_2

class PremiumPlanCollector(
    val activity: PremiumActivity,
    val mode: Int
) : FlowCollector<Any?> {
    // The mode picks which flow of the premium screen this collector handles
    override suspend fun emit(value: Any?) = when (mode) {
        0 -> onPurchasesLoaded(activity, value as List<*>?)
        1 -> onSubscriptionsLoaded(activity, value as Map<*, *>)
        2 -> onRemoveAdsLoaded(activity, value as Map<*, *>)
        3 -> onPurchasesUpdated(activity, value as List<*>?)
        else -> onExpSubscriptionsLoaded(activity, value as Map<*, *>)
    }

    /**
     * A null list is still stored as pendingItems but triggers nothing else. A list that agrees
     * with isPremium, either non-empty while premium or empty while not premium, also changes
     * nothing beyond pendingItems.
     */
    private fun onPurchasesUpdated(
        activity: PremiumActivity,
        list: List<*>?
    ) {
        activity.pendingItems = list
        if (list != null) {
            // A non-empty list while not yet premium counts as a new purchase: an event is logged
            // with the selected plan's name, plus an onboarding event when fromOnboarding is set.
            if (list.isEmpty() .not() && activity.isPremium .not()) {
                Analytics.logEvent(
                    "Premium purchased ${activity.selectedPlan.name}",
                    "user have purchased the plan: ${activity.selectedPlan.name}"
                )
                if (activity.fromOnboarding) {
                    Analytics.logEvent(
                        "on_boarding_iap_purchase",
                        "on_boarding_iap_purchase"
                    )
                }
                PremiumActivity.handlePurchaseSuccess(activity)
            } else if (list.isEmpty() && activity.isPremium) {
                PremiumActivity.handlePurchaseFailure(activity)
            }
        }
    }

    /**
     * The month_sub and yearly_sub entries are handled independently, and either one is skipped
     * when it is missing from the map.
     */
    private fun onSubscriptionsLoaded(
        activity: PremiumActivity,
        map: Map<*, *>
    ) {
        val monthlyDetails = map["month_sub"] as r_2?
        monthlyDetails?.let { details ->
            val offers = details.j
            val i = PremiumActivity.requestCode
            activity.billing.monthlyProduct = details

            if (activity.billing.selectedProduct == null) {
                activity.billing.selectedProduct = activity.billing.monthlyProduct
            }

            // When some offers carry an offer id, the price is read from the second offer
            val discountCount = offers?.count { it.b != null }
            // The count is null when j is null, and null is not in the range, so index 0 is used
            // then. For example, three offers with one carrying b give a count of 1 and index 1.
            val offerIndex = if (discountCount in 1..Int.MAX_VALUE) 1 else 0
            val formattedPrice = offers?.get(offerIndex)?.d?.a?.get(0)?.a
                ?.let { it.trim().replace("", " ", false) } ?: ""

            // A price such as "USD 4.99" splits into ["USD", "4.99"] and shows as title "USD." and
            // price "4.99". With no space, as in "4.99" or an empty string, the first part falls
            // back to c of the first offer's entry, or "" if that is absent.
            val priceParts = if (formattedPrice.contains(' ')) {
                formattedPrice.split(' ')
            } else {
                listOf(offers?.get(0)?.d?.a?.get(0)?.c ?: "", formattedPrice)
            }

            // Trial text is set only when at least one offer has b. The day count defaults to 3
            // and is replaced by W of d from the first offer's first entry when d is non-null.
            if (discountCount in 1..Int.MAX_VALUE) {
                var daysText = "3"
                offers?.get(0)?.d?.a?.get(0)?.d?.let { daysText = UnitConversions.W(it).toString() }
                activity.monthlyButtonText = String.format(activity.getString(R.string.after_days_free_trial), daysText)
                activity.purchaseLabel = String.format(activity.getString(R.string.days_free_trial), daysText)
            }

            activity.binding.apply {
                monthlyTitle.text = (priceParts[0] + ".")
                monthlyPrice.text = (priceParts[1])
            }

            // This marks the monthly plan as chosen and sets selectedProduct to it
            // unconditionally, whatever the null check above left there.
            activity.updatePlanSelection(PlanType2.Monthly)
            activity.billing.selectedProduct = activity.billing.monthlyProduct
        }

        val yearlyDetails = map["yearly_sub"] as r_2?
        yearlyDetails?.let { details ->
            val offers = details.j
            val i = PremiumActivity.requestCode
            activity.billing.yearlyProduct = details

            val discountCount = offers?.count { it.b != null }
            val offerIndex = if (discountCount in 1..Int.MAX_VALUE) 1 else 0
            val formattedPrice = offers?.get(offerIndex)?.d?.a?.get(0)?.a
                ?.let { it.trim().replace("", " ", false) } ?: ""

            if (discountCount in 1..Int.MAX_VALUE) {
                // The yearly default is 7 days. Of the two formatted strings, only
                // yearlyButtonText is stored, so purchaseLabel keeps whatever the monthly branch
                // set.
                var daysText = "7"
                offers?.get(0)?.d?.a?.get(0)?.d?.let { daysText = UnitConversions.W(it).toString() }
                activity.yearlyButtonText = String.format(activity.getString(R.string.after_days_free_trial), daysText)

                String.format(activity.getString(R.string.days_free_trial), daysText)
                val i2 = PremiumActivity.requestCode
            }

            val priceParts = if (formattedPrice.contains(' ')) {
                formattedPrice.split(' ')
            } else {
                // Unlike the monthly branch, the fallback prefix is read from the offer at
                // offerIndex rather than from offer 0.
                listOf(offers?.get(offerIndex)?.d?.a?.get(0)?.c ?: "", formattedPrice)
            }

            activity.binding.apply {
                yearlyTitle.text = (priceParts[0] + ".")
                yearlyPrice.text = (priceParts[1])
            }
        }
    }

    /**
     * The month_sub_exp and yearly_sub_exp entries are read with the same offer-index and
     * price-splitting rules as onSubscriptionsLoaded. Results are stored on the activity, and only
     * the yearly branch touches the binding.
     */
    private fun onExpSubscriptionsLoaded(
        activity: PremiumActivity,
        map: Map<*, *>
    ) {
        val monthlyDetails = map["month_sub_exp"] as r_2?
        monthlyDetails?.let { details ->
            val offers = details.j
            val i = PremiumActivity.requestCode
            activity.billing.monthlyExpProduct = details
            val discountCount = offers?.count { it.b != null }
            val offerIndex = if (discountCount in 1..Int.MAX_VALUE) 1 else 0
            val formattedPrice = offers?.get(offerIndex)?.d?.a?.get(0)?.a
                ?.let { it.trim().replace("", " ", false) } ?: ""
            val priceParts = if (formattedPrice.contains(' ')) {
                formattedPrice.split(' ')
            } else {
                listOf(offers?.get(0)?.d?.a?.get(0)?.c ?: "", formattedPrice)
            }

            // The two parts are joined with a space, so ["USD", "4.99"] gives "USD 4.99". The
            // empty fallback gives "" plus a space plus the amount.
            activity.discountText = "${priceParts[0]} ${priceParts[1]}"
            if (discountCount in 1..Int.MAX_VALUE) {
                var daysText = "3"
                offers?.get(0)?.d?.a?.get(0)?.d?.let { daysText = UnitConversions.W(it).toString() }
                // The day count is parsed back to an Int for formatDateOffset, so "3" becomes 3.
                // The same text is then kept as monthlyPriceText.
                activity.trialLabel = PremiumActivity.formatDateOffset(activity, Integer.parseInt(daysText))

                activity.monthlyPriceText = daysText
                activity.monthlyButtonText = String.format(activity.getString(R.string.after_days_free_trial), daysText)
                activity.purchaseLabel = String.format(activity.getString(R.string.days_free_trial), daysText)
            }
        }

        val yearlyDetails = map["yearly_sub_exp"] as r_2?
        yearlyDetails?.let { details ->
            val offers = details.j
            val i = PremiumActivity.requestCode
            activity.billing.yearlyExpProduct = details

            val discountCount = offers?.count { it.b != null }
            val offerIndex = if (discountCount in 1..Int.MAX_VALUE) 1 else 0
            val formattedPrice = offers?.get(offerIndex)?.d?.a?.get(0)?.a
                ?.let { it.trim().replace("", " ", false) } ?: ""

            if (discountCount in 1..Int.MAX_VALUE) {
                var daysText = "7"
                offers?.get(0)?.d?.a?.get(0)?.d?.let { daysText = UnitConversions.W(it).toString() }
                // yearlyPriceText and trialPriceText are set only inside this trial branch, yet
                // the binding code below reads both whether or not the branch ran.
                activity.yearlyPriceText = daysText
                activity.trialPriceText = PremiumActivity.formatDateOffset(activity, Integer.parseInt(daysText))

                activity.yearlyButtonText = String.format(activity.getString(R.string.after_days_free_trial), daysText)

                String.format(activity.getString(R.string.days_free_trial), daysText)
            }

            val priceParts = if (formattedPrice.contains(' ')) {
                formattedPrice.split(' ')
            } else {
                listOf(offers?.get(offerIndex)?.d?.a?.get(0)?.c ?: "", formattedPrice)
            }

            activity.introPriceText = "${priceParts[0]} ${priceParts[1]}"
            // selectedProduct is taken from yearlyProduct, which is stored by
            // onSubscriptionsLoaded, not from the _exp product stored just above.
            activity.billing.selectedProduct = activity.billing.yearlyProduct
            activity.yearlyPlan = PlanType2.Yearly

            activity.binding.apply {
                yearlyCard.background = null
                yearlyTypeView.setBackgroundResource(R.drawable.selection_type_bg)
                // The day count shown in the trial-end text is first passed through
                // TextHelper.withSeparator with ":".
                trialEndsText.text = activity.getString(R.string.day_7_trial_ends, TextHelper.withSeparator(
                    activity.yearlyPriceText, ":"))
                trialText.text = activity.getString(R.string.free_7_day_trial, activity.yearlyPriceText)
                introPriceView.text = activity.introPriceText
                startsOnText.text = activity.getString(R.string.subscription_will_starts_on, activity.trialPriceText)
            }
        }
    }

    private fun onPurchasesLoaded(
        activity: PremiumActivity,
        list: List<*>?
    ) {
        activity.pendingItems = list
        if (list != null) {
            if (list.isEmpty() .not() && activity.isPremium .not()) {
                Analytics.logEvent(
                    "Premium purchased ${activity.selectedPlan.name}",
                    "user have purchased the plan: ${activity.selectedPlan.name}"
                )
                if (activity.fromOnboarding) {
                    Analytics.logEvent(
                        "on_boarding_iap_purchase",
                        "on_boarding_iap_purchase"
                    )
                }
                PremiumActivity.handlePurchaseSuccess(activity)
            } else if (list.isEmpty() && activity.isPremium) {
                PremiumActivity.handlePurchaseFailure(activity)
            }
        }
    }

    /**
     * The price comes from a() on the product itself instead of from the j offers. It uses the
     * same split rule, so "USD 1.99" shows as "USD." and "1.99", and with no space the prefix is c
     * of a() or "".
     */
    private fun onRemoveAdsLoaded(
        activity: PremiumActivity,
        map: Map<*, *>
    ) {
        val removeAdsDetails = map["remove_ads"] as r_2?
        removeAdsDetails?.let { details ->
            val i = PremiumActivity.requestCode
            activity.billing.removeAdsProduct = details

            val formattedPrice = details.a()?.a
                ?.let { it.trim().replace("", " ", false) } ?: ""
            val priceParts = if (formattedPrice.contains(' ')) {
                formattedPrice.split(' ')
            } else {
                listOf(details.a()?.c ?: "", formattedPrice)
            }

            activity.binding.apply {
                removeAdsTitle.text = priceParts[0] + "."
                removeAdsPrice.text = priceParts[1]
            }
        }
    }

}
