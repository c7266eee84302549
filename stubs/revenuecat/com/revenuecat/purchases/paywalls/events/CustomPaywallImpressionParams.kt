// Stand-in for RevenueCat's custom paywall impression parameters (com.revenuecat.purchases.paywalls.events).
package com.revenuecat.purchases.paywalls.events

import com.revenuecat.purchases.Offering

class CustomPaywallImpressionParams(val paywallId: String?, val offeringId: String?) {
    constructor(paywallId: String?) : this(paywallId, null as String?)
    constructor(paywallId: String?, offering: Offering) : this(paywallId, offering.identifier)
}
