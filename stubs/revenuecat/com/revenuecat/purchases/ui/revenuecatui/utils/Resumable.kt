// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): the hook a listener calls to let a
// purchase or restore go on.
package com.revenuecat.purchases.ui.revenuecatui.utils

interface Resumable {
    operator fun invoke(shouldResume: Boolean = true)
}
