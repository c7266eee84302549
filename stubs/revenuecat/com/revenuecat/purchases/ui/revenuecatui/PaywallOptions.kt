// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): what a paywall shows and whom it tells.
package com.revenuecat.purchases.ui.revenuecatui

import com.revenuecat.purchases.Offering

class PaywallOptions private constructor(
    val offering: Offering?,
    val shouldDisplayDismissButton: Boolean,
    val listener: PaywallListener?,
    val dismissRequest: () -> Unit,
) {
    class Builder(private val dismissRequest: () -> Unit) {
        private var offering: Offering? = null
        private var shouldDisplayDismissButton = false
        private var listener: PaywallListener? = null

        fun setOffering(offering: Offering?) = apply { this.offering = offering }
        fun setShouldDisplayDismissButton(shouldDisplayDismissButton: Boolean) = apply { this.shouldDisplayDismissButton = shouldDisplayDismissButton }
        fun setListener(listener: PaywallListener?) = apply { this.listener = listener }
        fun build() = PaywallOptions(offering, shouldDisplayDismissButton, listener, dismissRequest)
    }
}
