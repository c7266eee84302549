/*
 * Click handler for the trial paywall. Action 0 starts a purchase of the selected product, using
 * an empty id if none is selected, and any other action opens the info bottom sheet.
 */
package app.paywall4

import android.view.View
import ads.InfoBottomSheetFragment

class PaywallClickListener2(
    val host: TrialPaywallFragment,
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

                InfoBottomSheetFragment().show(
                    host.parentFragmentManager,
                    "InfoBottomSheetDialog"
                )
            }
        }
    }
}
