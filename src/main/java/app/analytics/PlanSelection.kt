/*
 * Groups the chosen plan's identifier entry, its subscription info, its plan kind and an optional
 * billing period.
 */
package app.analytics

import app.paywall.PlanKind
import com.calnotec.inapp.sdk.data.model.BillingPeriod
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo

data class PlanSelection(
    val entry: PlanIdEntry,
    val info: SubscriptionInfo,
    val kind: PlanKind,
    val period: BillingPeriod?,
)
