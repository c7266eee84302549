/*
 * Routes each emitted DiscountPopupUiState to one of two binders, chosen by which constructor
 * built the collector. The dialog constructor leaves the fragment fields null, and the fragment
 * constructor leaves the dialog fields null. emit tests only the fragment field to choose between
 * DiscountFragment.bindState and DiscountFullscreenBannerDialog.bindState.
 */
package ads;

import android.view.View;

import app.coroutines.Continuation2;
import app.paywall6.DiscountPopupUiState;
import app.primitives.UnitValue;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Binds discount popup state to the fullscreen banner dialog, using the variant view references
 * taken when the collector was built; built for a DiscountFragment, it binds each emitted state to
 * the fragment's views.
 */
public final class BindStateCollector implements FlowCollector {
    /**
     * Set only by the dialog constructor and null when the collector was built for a
     * DiscountFragment.
     */
    public final DiscountFullscreenBannerDialog dialog;
    public final View rootView;
    public final DiscountFullscreenBannerDialog.VariantUiRefs variantUiRefs;
    /**
     * emit checks this field to choose the path: non-null selects the fragment binder, and null
     * selects the dialog binder.
     */
    public final DiscountFragment wallet;
    public final DiscountFragment.VariantUiRefs bindings;

    public BindStateCollector(DiscountFullscreenBannerDialog discountFullscreenBannerDialog, View view, DiscountFullscreenBannerDialog.VariantUiRefs variantUiRefs) {
        this.dialog = discountFullscreenBannerDialog;
        this.rootView = view;
        this.variantUiRefs = variantUiRefs;
        this.wallet = null;
        this.bindings = null;
    }

    public BindStateCollector(DiscountFragment wallet, View view, DiscountFragment.VariantUiRefs bindings) {
        this.dialog = null;
        this.rootView = view;
        this.variantUiRefs = null;
        this.wallet = wallet;
        this.bindings = bindings;
    }

    @Override
    public Object emit(Object obj, Continuation2 continuation) {
        return emit((DiscountPopupUiState) obj, continuation);
    }

    public final Object emit(DiscountPopupUiState discountPopupUiState, Continuation2 continuation) {
        // A non-null fragment means the second constructor ran, so the fragment binder and its
        // VariantUiRefs are used and the dialog fields are ignored.
        if (this.wallet != null) {
            DiscountFragment.bindState(wallet, this.rootView, discountPopupUiState, this.bindings);
            return UnitValue.INSTANCE;
        }
        // Reached only when no fragment was stored, so the dialog and the VariantUiRefs from the
        // first constructor are passed on.
        DiscountFullscreenBannerDialog discountFullscreenBannerDialog = this.dialog;
        View view = this.rootView;
        DiscountFullscreenBannerDialog.VariantUiRefs variantUiRefs = this.variantUiRefs;
        DiscountFullscreenBannerDialog.bindState(discountFullscreenBannerDialog, view, discountPopupUiState, variantUiRefs);
        return UnitValue.INSTANCE;
    }
}
