/*
 * Opens a legal page from DiscountFullscreenBannerDialog, chosen by the constructor index. Index 0
 * opens BelsaRen's privacy policy URL and any other index its terms of service URL. The order
 * matches the popup listeners but is the reverse of DiscountLegalLinkClickListener.
 */
package ads;

import android.view.View;

import app.resources.BelsaRen;

public final class PaywallLegalLinkClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final DiscountFullscreenBannerDialog dialog;
    public final BelsaRen belsaRen;

    public PaywallLegalLinkClickListener(DiscountFullscreenBannerDialog discountFullscreenBannerDialog, BelsaRen belsaRen, int i) {
        this.caseIndex = i;
        this.dialog = discountFullscreenBannerDialog;
        this.belsaRen = belsaRen;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        BelsaRen belsaRen = this.belsaRen;
        DiscountFullscreenBannerDialog discountFullscreenBannerDialog = this.dialog;
        switch (i) {
            case 0:
                DiscountFullscreenBannerDialog.Factory factory = DiscountFullscreenBannerDialog.Companion;
                // The URL is looked up on each tap and opened through the dialog's openUrl.
                discountFullscreenBannerDialog.openUrl(belsaRen.getPrivacyPolicyUrl());
                break;
            default:
                DiscountFullscreenBannerDialog.Factory factory2 = DiscountFullscreenBannerDialog.Companion;
                discountFullscreenBannerDialog.openUrl(belsaRen.getTermsOfServiceUrl());
                break;
        }
    }
}
