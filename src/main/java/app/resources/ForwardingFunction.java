package app.resources;

import ads.DiscountFragment;
import androidx.fragment.app.t1_2;
import sj.c_2;

/**
 * Function that forwards a captured argument, a captured
 * {@link DiscountFragment} and the invocation argument to one of two
 * {@code BelsaRen.Companion} methods, chosen by {@code kind}.
 *
 * <ul>
 *   <li>kind 0 — {@code BelsaRen.Companion.invokeDiscountFullScreenFromBannerCommit}</li>
 *   <li>any other kind — {@code BelsaRen.Companion.invokeDiscountFullScreenCommit}</li>
 * </ul>
 */
public final class ForwardingFunction implements c_2 {

    /** Captured argument passed through to the target method */
    public final int arg;

    /** Captured fragment passed through to the target method */
    public final DiscountFragment handler;

    /** Selects the target method */
    public final int kind;

    /**
     * All three fields are final, so the target method and its captured values are fixed once
     * construction finishes.
     */
    public ForwardingFunction(int arg, DiscountFragment handler, int kind) {
        this.kind = kind;
        this.arg = arg;
        this.handler = handler;
    }

    /**
     * Any kind other than 0 falls through to the non-banner commit, so there is no invalid kind
     * here. If p0 is not a t1_2 instance, the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object p0) {
        return switch (kind) {
            // The captured arg and handler are passed before the invocation argument, and both
            // branches use the same order.
            case 0 -> BelsaRen.Companion.invokeDiscountFullScreenFromBannerCommit(
                    arg, handler, (t1_2) p0);
            default -> BelsaRen.Companion.invokeDiscountFullScreenCommit(
                    arg, handler, (t1_2) p0);
        };
    }
}
