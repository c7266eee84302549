/*
 * Builds localized paywall billing text by filling PaywallStrings resources with prices, period
 * labels and counts. Each function is a stateless wrapper around Resources.getString with
 * positional format arguments. The argument order of each wrapper therefore has to match the
 * placeholders of its resource. Callers pass in prices and labels that are already formatted as
 * strings and combine the resulting phrases, for example by chaining several of them with
 * joinWithThen.
 */
package com.calnotec.inapp.sdk.data.model

import android.content.res.Resources
import app.resources.PaywallStrings

object BillingCopy {

    fun freeTrialLabel(durationLabel: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_free_trial_label, durationLabel)

    fun trialCommaSummary(trialLabel: String, baseSummary: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_trial_comma_summary, trialLabel, baseSummary)

    fun trialThenPricePeriod(trialHyphenLabel: String, price: String, periodLabel: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_trial_then_price_period, trialHyphenLabel, price, periodLabel)

    fun perPeriodWord(period: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_per_period_word, period)

    fun priceSlashPeriod(price: String, periodLabel: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_price_slash_period, price, periodLabel)

    fun autoRenewableWithPeriod(price: String, periodWord: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_auto_renewable_with_period, price, periodWord)

    fun lifetimeAccess(price: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_lifetime_access, price)

    fun planSubscription(name: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_plan_subscription, name)

    fun autoRenewable(price: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_auto_renewable, price)

    fun thenPrice(priceWithOptionalPer: String, resources: Resources): String =
        resources.getString(PaywallStrings.billing_then_price, priceWithOptionalPer)

    /**
     * Chains phrases by keeping the first part as is and appending each later part formatted
     * through the then-clause resource. For example, [A, B, C] yields A + then(B) + then(C). An
     * empty list gives an empty string, and a single part comes back unchanged.
     */
    fun joinWithThen(parts: List<String>, resources: Resources): String {
        if (parts.isEmpty()) return ""
        var out = parts.first()
        for (i in 1 until parts.size) {
            out += resources.getString(PaywallStrings.billing_then_clause, parts[i])
        }
        return out
    }

    fun offerEndsIn(days: Int, hours: Int, resources: Resources): String =
        resources.getString(PaywallStrings.billing_offer_ends_in, days, hours)

    /**
     * Arguments reach the resource in the order price, perLabel, firstLabel.
     */
    fun priceForFirstPeriod(
        price: String,
        perLabel: String,
        firstLabel: String,
        resources: Resources
    ): String = resources.getString(PaywallStrings.billing_price_for_first_period, price, perLabel, firstLabel)
}
