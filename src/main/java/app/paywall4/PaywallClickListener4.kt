package app.paywall4

import ads.InfoBottomSheetFragment
import android.view.View

/** Click listener wrapper for paywall CTA/info. */
class PaywallClickListener4(private val fragment: MultiPlanPaywallFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any action value other than 0 falls to the info sheet.
        when (action) {
            // 0 purchases the selected product; any other action opens the info sheet
            0 -> {
                // A null selection is passed as an empty string rather than skipping the purchase.
                fragment.launchPurchase(fragment.selectedProductId().orEmpty())
            }


            else -> {
                InfoBottomSheetFragment().show(fragment.parentFragmentManager, "InfoBottomSheetDialog")
            }
        }
    }
}
