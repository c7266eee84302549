/*
 * Suspends while collecting the countdown dialog's UI states, passing each to a collector along
 * with the view and popup state.
 */
package ads

import android.view.View

class ViewModelCollector(
    private val d: CountdownPopupDialog,
    private val view: View,
    private val state: CountdownPopupDialog.PopupState,
) {
    suspend fun run() {
        d.viewModel.uiState.collect(CountdownUiStateCollector(d, view, state))
    }
}
