// Stand-in for RevenueCat's paywall UI (see PaywallListener.kt): an empty paywall surface; with
// shouldDisplayDismissButton it holds a close button that calls dismissRequest.
package com.revenuecat.purchases.ui.revenuecatui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Paywall(options: PaywallOptions) {
    // Ignores options.offering and listener, which RevenueCat's Paywall shows and notifies.
    Box(Modifier.fillMaxSize()) {
        if (options.shouldDisplayDismissButton) {
            Text("✕", Modifier.align(Alignment.TopEnd).padding(16.dp).clickable { options.dismissRequest() })
        }
    }
}
