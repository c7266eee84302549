/*
 * Draws the RevenueCat paywall inside a centered, rounded sheet under a Material theme. The host
 * fragment passes the cached request, whose offering is shown. It also passes a listener that
 * receives purchase and restore callbacks, and a dismiss lambda that the paywall's own dismiss
 * button and dismiss requests call.
 */
package app.paywall3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.revenuecat.purchases.ui.revenuecatui.Paywall
import com.revenuecat.purchases.ui.revenuecatui.PaywallOptions

@Composable
internal fun PaywallContent(
    request: PaywallRequest,
    listener: PaywallListenerAdapter,
    onDismiss: () -> Unit,
) {
    // MaterialTheme supplies the colorScheme that the sheet's surface tint reads.
    MaterialTheme {
        // Padded host that centers the sheet.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The sheet: 94% wide, 82% high, rounded and tinted surface.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.94f)
                    .fillMaxHeight(0.82f)
                    .clip(RoundedCornerShape(PaywallDialogFragment.sheetCornerRadius))
                    .background(MaterialTheme.colorScheme.surfaceColorAtElevation(6.dp)),
            ) {
                // The dismiss button is switched on so the sheet has its own close control besides
                // the back press.
                Paywall(
                    PaywallOptions.Builder(dismissRequest = onDismiss)
                        .setOffering(request.offering)
                        .setShouldDisplayDismissButton(true)
                        .setListener(listener)
                        .build(),
                )
            }
        }
    }
}
