/*
 * Supplies either the popup surface or a dismiss step for DiscountPopupFragment, chosen by the
 * constructor index. Index 0 parses the "arg_popup_surface" argument into a PaywallSurface. It
 * returns null when the arguments, the entry or a valid name is missing, with no ONBOARDING
 * fallback as in DiscountSurfaceSupplier. Every other index dismisses the fragment, allowing state
 * loss, if it is still added, and returns Unit.
 */
package ads;

import android.os.BaseBundle;

import app.functions.Function0;
import app.primitives.Failure;
import app.primitives.UnitValue;
import app.results.ResultUtils;
import paywall3.PaywallSurface;

/** Resolves the surface from arguments, or dismisses the popup, depending on the case index. */
public final class PopupSurfaceSupplier implements Function0 {
    public final int caseIndex;
    public final DiscountPopupFragment fragment;

    public PopupSurfaceSupplier(DiscountPopupFragment discountPopupFragment, int i) {
        this.caseIndex = i;
        this.fragment = discountPopupFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        UnitValue unitValue = UnitValue.INSTANCE;
        DiscountPopupFragment discountPopupFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountPopupFragment.Companion companion = DiscountPopupFragment.Companion;
                BaseBundle arguments = discountPopupFragment.getArguments();
                // Starts as null, so any missing argument or bad name leaves the result null.
                Object surface = null;
                if (arguments != null) {
                    String string = arguments.getString("arg_popup_surface");
                    if (string != null) {
                        Object result;
                        // A name not in PaywallSurface makes valueOf throw; the catch turns that
                        // into a Failure, so invoke returns null instead of throwing.
                        try {
                            result = PaywallSurface.valueOf(string);
                        } catch (Throwable e) {
                            result = ResultUtils.createFailure(e);
                        }
                        if (!(result instanceof Failure)) {
                            surface = result;
                        }
                        // The cast only checks the type; a null result passes through unchanged
                        // and is returned.
                        surface = (PaywallSurface) surface;
                    }
                }
                return surface;
            case 1:
                DiscountPopupFragment.Companion companion2 = DiscountPopupFragment.Companion;
                // The isAdded check skips the dismiss once the fragment is detached, so a late or
                // repeated call does nothing. dismissAllowingStateLoss avoids the exception plain
                // dismiss raises after state is saved.
                if (discountPopupFragment.isAdded()) {
                    discountPopupFragment.dismissAllowingStateLoss();
                }
                return unitValue;
            case 2:
                DiscountPopupFragment.Companion companion3 = DiscountPopupFragment.Companion;
                if (discountPopupFragment.isAdded()) {
                    discountPopupFragment.dismissAllowingStateLoss();
                }
                return unitValue;
            case 3:
                DiscountPopupFragment.Companion companion4 = DiscountPopupFragment.Companion;
                if (discountPopupFragment.isAdded()) {
                    discountPopupFragment.dismissAllowingStateLoss();
                }
                return unitValue;
            default:
                DiscountPopupFragment.Companion companion5 = DiscountPopupFragment.Companion;
                if (discountPopupFragment.isAdded()) {
                    discountPopupFragment.dismissAllowingStateLoss();
                }
                return unitValue;
        }
    }
}
