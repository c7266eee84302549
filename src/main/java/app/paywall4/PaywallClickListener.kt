/*
 * Routes a tap by which: 0 buys the fragment's selected product (empty id when none), any other
 * value shows the info bottom sheet.
 */
package app.paywall4

import ads.InfoBottomSheetFragment
import android.view.View

class PaywallClickListener(
    val fragment: FreeTrialValuePropFragment,
    val which: Int
    ) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> fragment.launchPurchase(fragment.selectedProductId.orEmpty())
            else -> InfoBottomSheetFragment().show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
        }
    }

}
