/*
 * Hands every discount popup UI state to a collector that renders it onto the dialog's root view.
 */
package ads

import android.view.View
import androidx.lifecycle.g

class RepeatOnViewLifecycleUi(
    private val d: DiscountPopupDialog,
    private val rootView: View,
) {
    suspend fun run() {
        d.viewLifecycleOwner.g({

            d.discountPopupViewModel.uiState.collect(DiscountUiStateCollector(d, rootView))
        })
    }
}
