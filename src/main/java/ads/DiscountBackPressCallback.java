/*
 * Handles system back for the discount screen in three steps. It logs the surface, sends a
 * cross-click analytics event for that surface, and then invokes the fragment's dismiss callback
 * if one is set.
 */
package ads;

import activity.backpress.OnBackPressedCallback;
import app.analytics.PaywallAnalytics;
import app.functions.Function0;
import timber.log.Timber;

/**
 * System BACK behaves like the X button: logs the dismissal, records a cross click and
 * notifies the dismiss callback.
 */
public final class DiscountBackPressCallback extends OnBackPressedCallback {
    public final DiscountFragment fragment;

    public DiscountBackPressCallback(DiscountFragment discountFragment) {
        // Passing true registers the callback as enabled, so it intercepts back presses from the
        // moment it is added.
        super(true);
        this.fragment = discountFragment;
    }

    @Override
    public void handleOnBackPressed() {
        DiscountFragment discountFragment = this.fragment;
        Timber.d("DiscountFullScreenFragment[%s]: dismissed via system back", discountFragment.getSurface());
        PaywallAnalytics paywallAnalytics = PaywallAnalytics.INSTANCE;
        paywallAnalytics.trackDiscountScreenCrossClick(discountFragment.getSurface());
        // The callback is optional; with none set, back only logs and tracks, and nothing here
        // closes the screen.
        Function0 function0 = discountFragment.getOnDismissed();
        if (function0 != null) {
            function0.invoke();
        }
    }
}
