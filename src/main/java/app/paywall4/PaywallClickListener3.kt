/*
 * Handles paywall clicks by index. Index 0 launches a purchase of the selected product, passing an
 * empty string when none is selected; any other index opens InfoBottomSheetFragment.
 */
package app.paywall4

import android.view.View
import ads.InfoBottomSheetFragment

class PaywallClickListener3(
    val owner: FreeTrialPaywallFragment,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val productId = owner.selectedProductId()
                owner.launchPurchase(productId ?: "")
            }
            else -> {
                val bottomSheet = InfoBottomSheetFragment()
                bottomSheet.show(owner.parentFragmentManager, "InfoBottomSheetDialog")
            }
        }
    }
}
