// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): the footer paywall view, an empty
// strip with a close button that calls dismissHandler.
package com.revenuecat.purchases.ui.revenuecatui.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener
import com.revenuecat.purchases.ui.revenuecatui.fonts.FontProvider

class OriginalTemplatePaywallFooterView(
    context: Context,
    val offering: Offering?,
    val listener: PaywallListener?,
    val fontProvider: FontProvider?,
    val condensed: Boolean,
    val dismissHandler: (() -> Unit)?,
) : FrameLayout(context) {
    /** The close button. */
    val closeButton = TextView(context).apply {
        text = "✕"
        setOnClickListener { dismissHandler?.invoke() }
    }

    init {
        addView(closeButton)
    }
}
