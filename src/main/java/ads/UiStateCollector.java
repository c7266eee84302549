/*
 * Collects RemoveAdsPopupUiState values from a flow and applies each to the dialog's root view
 * through RemoveAdsDialog.applyUiState. It returns Unit without suspending.
 */
package ads;

import android.view.View;

import app.coroutines.Continuation2;
import app.paywall6.RemoveAdsPopupUiState;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.FlowCollector;

public final class UiStateCollector implements FlowCollector {
    public final RemoveAdsDialog dialog;
    public final View rootView;

    public UiStateCollector(RemoveAdsDialog removeAdsDialog, View view) {
        this.dialog = removeAdsDialog;
        this.rootView = view;
    }

    /**
     * Casts every element to RemoveAdsPopupUiState, so a flow carrying another type fails here
     * with ClassCastException.
     */
    @Override
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((RemoveAdsPopupUiState) obj, continuation);
    }

    public final Object emit(RemoveAdsPopupUiState removeAdsPopupUiState, Continuation2 continuation) {
        RemoveAdsDialog.applyUiState(this.dialog, removeAdsPopupUiState, this.rootView);
        return UnitValue.INSTANCE;
    }
}
