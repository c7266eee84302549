/*
 * Receives each discount popup UI state from a flow and passes it to
 * DiscountPopupFragment.applyBannerState, along with the fragment and root view captured at
 * construction. Each emission returns Unit without suspending.
 */
package ads;

import android.view.View;

import app.coroutines.Continuation2;
import app.paywall6.DiscountPopupUiState;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.FlowCollector;

public final class BannerStateCollector implements FlowCollector {
    public final DiscountPopupFragment fragment;
    public final View rootView;

    public BannerStateCollector(DiscountPopupFragment discountPopupFragment, View view) {
        this.fragment = discountPopupFragment;
        this.rootView = view;
    }

    /**
     * The untyped entry point casts to DiscountPopupUiState, so a flow of any other element type
     * fails here with ClassCastException.
     */
    @Override
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((DiscountPopupUiState) obj, continuation);
    }

    public final Object emit(DiscountPopupUiState discountPopupUiState, Continuation2 continuation) {
        DiscountPopupFragment.applyBannerState(this.fragment, discountPopupUiState, this.rootView);
        return UnitValue.INSTANCE;
    }
}
