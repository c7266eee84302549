/*
 * Hands every remove-ads UI state from the dialog's view model to a collector that updates the
 * root view.
 */
package ads

import android.view.View
import androidx.lifecycle.g

class RepeatOnViewLifecycleState(
    private val d: RemoveAdsDialog,
    private val rootView: View,
) {
    suspend fun run() {
        d.viewLifecycleOwner.g({

            d.viewModel.uiState.collect(RemoveAdsUiStateCollector(d, rootView))
        })
    }
}
