/*
 * One listener serves two controls of DiscountFragment, chosen by the constructor index. Index 0
 * opens the info bottom sheet. Any other index handles the close button: it logs, tracks a cross
 * click for the fragment's surface, then calls onDismissed when present. The close path matches
 * DiscountBackPressCallback, except that it reads the field directly rather than through
 * getOnDismissed().
 */
package ads;

import android.view.View;

import app.analytics.PaywallAnalytics;
import app.functions.Function0;
import timber.log.Timber;

/** X close button / info sheet. */
public final class DiscountCloseClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final DiscountFragment fragment;

    public DiscountCloseClickListener(DiscountFragment discountFragment, int i) {
        this.caseIndex = i;
        this.fragment = discountFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        DiscountFragment discountFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountFragment.Factory factory = DiscountFragment.Companion;
                // A new sheet is shown on every tap under the tag "InfoBottomSheetDialog", on the
                // parent fragment manager.
                new InfoBottomSheetFragment().show(discountFragment.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            default:
                DiscountFragment.Factory factory2 = DiscountFragment.Companion;
                Timber.d("DiscountFullScreenFragment[%s]: dismissed via close (X) button", discountFragment.getSurface());
                PaywallAnalytics.INSTANCE.trackDiscountScreenCrossClick(discountFragment.getSurface());
                // If this callback is null, the tap still logs and tracks the click, but nothing
                // here closes the screen.
                Function0 function0 = discountFragment.onDismissed;
                if (function0 != null) {
                    function0.invoke();
                    break;
                }
                break;
        }
    }
}
