/*
 * Opens one of two legal pages from DiscountFragment, picked by the constructor index. Index 0
 * opens BelsaRen's terms of service URL and any other index its privacy policy URL. This is the
 * reverse of the popup and dialog legal listeners, where 0 means privacy.
 */
package ads;

import android.view.View;

import app.resources.BelsaRen;

/** Terms / privacy link handlers. */
public final class DiscountLegalLinkClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final DiscountFragment fragment;
    public final BelsaRen belsaRen;

    public DiscountLegalLinkClickListener(DiscountFragment discountFragment, BelsaRen belsaRen, int i) {
        this.caseIndex = i;
        this.fragment = discountFragment;
        this.belsaRen = belsaRen;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        BelsaRen belsaRen = this.belsaRen;
        DiscountFragment discountFragment = this.fragment;
        switch (i) {
            case 0:
                DiscountFragment.Factory factory = DiscountFragment.Companion;
                // The URL is read from BelsaRen at click time, not when the listener is built.
                discountFragment.openUrl(belsaRen.getTermsOfServiceUrl());
                break;
            default:
                DiscountFragment.Factory factory2 = DiscountFragment.Companion;
                discountFragment.openUrl(belsaRen.getPrivacyPolicyUrl());
                break;
        }
    }
}
