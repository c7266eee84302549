/*
 * Click handler for the paywall screen. Action 0 launches a purchase for the selected product, or
 * an empty id when none is selected. Every other action value shows the info bottom sheet.
 */
package app.paywall4

import android.view.View
import ads.InfoBottomSheetFragment

class PaywallInfoClickListener(
    val host: PaywallFragment4,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val productId = host.selectedProductId()
                host.launchPurchase(
                    productId.orEmpty()
                )
            }
            else -> {
                InfoBottomSheetFragment()
                    .show(
                        host.parentFragmentManager,
                        "InfoBottomSheetDialog"
                    )
            }
        }
    }
}
