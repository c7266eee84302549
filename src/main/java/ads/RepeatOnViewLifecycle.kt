/*
 * Collects the billing catalog for a popup dialog and keeps its price views and call-to-action in
 * step with it. Each emission is resolved to a list, prices are bound to the view, and the CTA is
 * enabled or disabled depending on whether productId is in that list.
 */
package ads

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.g
import app.banner.BillingViewModel
import app.paywall.SubscriptionResolver
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import timber.log.Timber

class RepeatOnViewLifecycle(
    private val d: BasePopupDialog,
    private val productId: String,
    private val view: View,
    private val priceView: AppCompatTextView,
) {
    suspend fun run() {
        d.viewLifecycleOwner.g({

            // Last catalog that resolved to a list; handed back to the resolver on each update
            var lastNonEmptyList: List<SubscriptionInfo> = emptyList()
            (d.viewModel.value as BillingViewModel).subscriptionInfoList.collect { state ->
                val subs = SubscriptionResolver.resolveList(state, lastNonEmptyList) ?: return@collect
                // Reached only when resolution returned a list; a null result ended the emission
                // above, leaving prices and CTA as they were.
                lastNonEmptyList = subs
                val sub = subs.firstOrNull { it.productId == productId }
                if (d.popupType == PopupDialogFragment.TYPE_DISCOUNT) {
                    Timber.d(
                        "DiscountPopupDialog[%s]: catalog updated — productId=%s found=%b catalogSize=%d",
                        d.analyticsScreen, productId, sub != null, subs.size,
                    )
                }
                // Prices are bound from the whole catalog even when the target product is absent.
                d.bindPrices(view, subs)
                // An empty catalog or a missing productId disables the CTA, so it cannot be tapped
                // with no product behind it.
                if (sub != null) {
                    BasePopupDialog.enableCta(priceView, androidx.compose.runtime.q_2(d, sub, priceView, 10))
                } else {
                    BasePopupDialog.disableCta(priceView)
                }
            }
        })
    }
}
