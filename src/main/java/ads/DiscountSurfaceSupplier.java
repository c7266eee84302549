/*
 * Supplies one of two values for DiscountFragment, selected by the constructor index. Index 0
 * returns a screen key string; any other index returns the PaywallSurface stored in the fragment's
 * arguments. Each invoke recomputes its result from the fragment's current state.
 */
package ads;

import android.os.BaseBundle;

import app.functions.Function0;
import app.primitives.Failure;
import app.results.ResultUtils;
import paywall3.PaywallSurface;

/** Builds the screen key, or resolves the launch surface from arguments, depending on the case index. */
public final class DiscountSurfaceSupplier implements Function0 {
    public final int caseIndex;
    public final DiscountFragment fragment;

    public DiscountSurfaceSupplier(DiscountFragment discountFragment, int i) {
        this.caseIndex = i;
        this.fragment = discountFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        DiscountFragment discountFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountFragment.Factory factory = DiscountFragment.Companion;
                // With a banner config the key uses the config key: for example, "spring" and
                // variant 2 give "discount_fullscreen_banner_spring_2". Otherwise it uses the
                // surface name: ONBOARDING and 2 give "discount_fullscreen_ONBOARDING_2".
                if (discountFragment.hasBannerConfig()) {
                    return "discount_fullscreen_banner_" + discountFragment.getBannerConfigKey() + "_" + discountFragment.variant;
                }
                return "discount_fullscreen_" + discountFragment.getSurface().name() + "_" + discountFragment.variant;
            default:
                DiscountFragment.Factory factory2 = DiscountFragment.Companion;
                BaseBundle arguments = discountFragment.getArguments();
                PaywallSurface paywallSurface = null;
                if (arguments != null) {
                    String string = arguments.getString("arg_surface");
                    if (string != null) {
                        Object result;
                        // valueOf throws for a name not in PaywallSurface, so the exception
                        // becomes a Failure value instead of escaping invoke.
                        try {
                            result = PaywallSurface.valueOf(string);
                        } catch (Throwable e) {
                            result = ResultUtils.createFailure(e);
                        }
                        // An unparseable name falls back to ONBOARDING. Missing arguments or a
                        // missing "arg_surface" entry fall back the same way, so this branch never
                        // returns null.
                        paywallSurface = (PaywallSurface) (result instanceof Failure ? PaywallSurface.ONBOARDING : result);
                    }
                }
                return paywallSurface == null ? PaywallSurface.ONBOARDING : paywallSurface;
        }
    }
}
