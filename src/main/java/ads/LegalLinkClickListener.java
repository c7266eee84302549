/*
 * Opens a legal page from PopupDialogFragment, chosen by the constructor index. Index 0 opens
 * BelsaRen's privacy policy URL and any other index its terms of service URL.
 * DiscountLegalLinkClickListener uses the reverse order, so indexes do not carry over between the
 * two.
 */
package ads;

import android.view.View;

import app.resources.BelsaRen;

public final class LegalLinkClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PopupDialogFragment fragment;
    public final BelsaRen belsaRen;

    public LegalLinkClickListener(PopupDialogFragment popupDialogFragment, BelsaRen belsaRen, int i) {
        this.caseIndex = i;
        this.fragment = popupDialogFragment;
        this.belsaRen = belsaRen;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        BelsaRen belsaRen = this.belsaRen;
        PopupDialogFragment popupDialogFragment = this.fragment;
        switch (i) {
            case 0:
                PopupDialogFragment.Companion companion = PopupDialogFragment.Companion;
                // The URL is fetched from BelsaRen on each tap and handed to the fragment's
                // openUrl.
                popupDialogFragment.openUrl(belsaRen.getPrivacyPolicyUrl());
                break;
            default:
                PopupDialogFragment.Companion companion2 = PopupDialogFragment.Companion;
                popupDialogFragment.openUrl(belsaRen.getTermsOfServiceUrl());
                break;
        }
    }
}
