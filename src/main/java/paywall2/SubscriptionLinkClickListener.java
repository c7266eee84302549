package paywall2;

import android.view.View;

import app.resources.BelsaRen;

public final class SubscriptionLinkClickListener implements View.OnClickListener {
    // 0 opens the privacy policy, any other value the terms of service
    public final int kind;
    public final PaywallFragment host;
    public final BelsaRen links;

    /**
     * Click handler for the legal links of a PaywallFragment. The URL is read from BelsaRen on every
     * click, not at construction, so a link changed later is still followed.
     */
    public SubscriptionLinkClickListener(PaywallFragment paywallFragment, BelsaRen belsaRen, int kind) {
        this.kind = kind;
        this.host = paywallFragment;
        this.links = belsaRen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final PaywallFragment paywallFragment = this.host;
                final BelsaRen belsaRen = this.links;
                PaywallFragment.Factory companion = PaywallFragment.Companion;
                // The host fragment opens the link. This listener keeps no state besides the three
                // fields set once in its constructor.
                paywallFragment.openUrl(belsaRen.getPrivacyPolicyUrl());
                break;
            default:
                final PaywallFragment paywallFragment2 = this.host;
                final BelsaRen belsaRen2 = this.links;
                PaywallFragment.Factory companion2 = PaywallFragment.Companion;
                paywallFragment2.openUrl(belsaRen2.getTermsOfServiceUrl());
                break;
        }
    }
}
