package ads;

import android.view.View;

import app.paywall6.DiscountPopupUiState;
import app.primitives.UnitValue;

import coroutines.Continuation2;

import kotlinx.coroutines.flow.FlowCollector;

/** Binds each emitted discount popup state to the fragment's views. */
public final class BindStateCollector implements FlowCollector {
    public final DiscountFragment wallet;
    public final View view;
    public final DiscountFragment.VariantUiRefs bindings;

    public BindStateCollector(DiscountFragment wallet, View view, DiscountFragment.VariantUiRefs bindings) {
        this.wallet = wallet;
        this.view = view;
        this.bindings = bindings;
    }

    @Override
    public Object emit(Object value, Continuation2 continuation) {
        return emit((DiscountPopupUiState) value, continuation);
    }

    public final Object emit(DiscountPopupUiState state, Continuation2 continuation) {
        View view = this.view;
        DiscountFragment.VariantUiRefs bindings = this.bindings;
        // Binding runs synchronously and never suspends, so the unit result is returned at once.
        DiscountFragment.bindState(wallet, view, state, bindings);
        return UnitValue.INSTANCE;
    }
}
