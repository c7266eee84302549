/*
 * Serves the buttons of DiscountFullscreenBannerDialog, chosen by the constructor index. Index 0
 * opens the info bottom sheet on the dialog's parent fragment manager; 1 and any other index
 * dismiss the dialog.
 */
package ads;

import android.view.View;

/** Shows the info bottom sheet or dismisses the dialog, depending on the case index. */
public final class PaywallInfoClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final DiscountFullscreenBannerDialog dialog;

    public PaywallInfoClickListener(DiscountFullscreenBannerDialog discountFullscreenBannerDialog, int i) {
        this.caseIndex = i;
        this.dialog = discountFullscreenBannerDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        DiscountFullscreenBannerDialog discountFullscreenBannerDialog = this.dialog;
        switch (i) {
            case 0:
                DiscountFullscreenBannerDialog.Factory factory = DiscountFullscreenBannerDialog.Companion;
                // A new sheet is created per tap, tagged "InfoBottomSheetDialog".
                new InfoBottomSheetFragment().show(discountFullscreenBannerDialog.getParentFragmentManager(), "InfoBottomSheetDialog");
                break;
            case 1:
                DiscountFullscreenBannerDialog.Factory factory2 = DiscountFullscreenBannerDialog.Companion;
                // Index 1 and the default branch behave the same, so two controls can share the
                // dismiss behaviour with different indexes.
                discountFullscreenBannerDialog.dismiss();
                break;
            default:
                DiscountFullscreenBannerDialog.Factory factory3 = DiscountFullscreenBannerDialog.Companion;
                discountFullscreenBannerDialog.dismiss();
                break;
        }
    }
}
