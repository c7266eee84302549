/*
 * Opens a legal page for RewardedVsGoProPopup, chosen by the constructor index. Index 0 opens
 * BelsaRen's privacy policy URL and any other index its terms of service URL. This matches
 * LegalLinkClickListener and PaywallLegalLinkClickListener but is the reverse of
 * DiscountLegalLinkClickListener.
 */
package ads;

import android.view.View;

import app.resources.BelsaRen;

public final class MainLegalLinkClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RewardedVsGoProPopup popup;
    public final BelsaRen belsaRen;

    public MainLegalLinkClickListener(RewardedVsGoProPopup rewardedVsGoProPopup, BelsaRen belsaRen, int i) {
        this.caseIndex = i;
        this.popup = rewardedVsGoProPopup;
        this.belsaRen = belsaRen;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        BelsaRen belsaRen = this.belsaRen;
        RewardedVsGoProPopup rewardedVsGoProPopup = this.popup;
        switch (i) {
            case 0:
                RewardedVsGoProPopup.Companion companion = RewardedVsGoProPopup.Companion;
                // The URL is read at click time and opened through the popup's own openUrl.
                rewardedVsGoProPopup.openUrl(belsaRen.getPrivacyPolicyUrl());
                break;
            default:
                RewardedVsGoProPopup.Companion companion2 = RewardedVsGoProPopup.Companion;
                rewardedVsGoProPopup.openUrl(belsaRen.getTermsOfServiceUrl());
                break;
        }
    }
}
