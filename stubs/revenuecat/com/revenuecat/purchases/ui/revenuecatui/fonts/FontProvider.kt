// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): custom fonts for a paywall (the
// stand-in draws no text of its own, so it asks for none).
package com.revenuecat.purchases.ui.revenuecatui.fonts

interface FontProvider
