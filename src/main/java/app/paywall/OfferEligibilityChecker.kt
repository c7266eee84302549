/*
 * Returns a verdict with a short reason string. When a comparison plan is passed, only the price
 * check against it runs, and the trial and intro checks are skipped entirely.
 */
package app.paywall

import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

/**
 * Decides whether a plan is priced as a discount. Alone: it has a free trial, or its first paid
 * phase costs less than its recurring phase. Against a comparison plan ([compute]'s monthlyInfo):
 * it costs less than that plan, in the same currency.
 */
object OfferEligibilityChecker {

    data class Result(val eligible: Boolean, val reason: String)

    fun compute(info: SubscriptionInfo, monthlyInfo: SubscriptionInfo?): Result {
        if (monthlyInfo == null) {
            if (info.hasFreeTrial) return Result(true, "free trial")
            // Trial phases are dropped, so only paid phases are compared, the first against the
            // last.
            val paid = info.pricingPhases.filter { !it.isFreeTrial }
            // Needs at least two paid phases. For example, 990000 then 4990000 micros is an intro
            // price, while a single phase or equal prices is not.
            return if (paid.size >= 2 && paid.first().priceAmountMicros < paid.last().priceAmountMicros) {
                Result(true, "intro price")
            } else {
                Result(false, "no offer phase")
            }
        }
        if (info.currencyCode != monthlyInfo.currencyCode) return Result(false, "currency mismatch")
        return if (info.numericPrice < monthlyInfo.numericPrice) {
            Result(true, "cheaper than compare plan")
        } else {
            Result(false, "not cheaper than compare plan")
        }
    }
}
