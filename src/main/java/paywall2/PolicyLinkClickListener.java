package paywall2;

import android.view.View;

import app.resources.BelsaRen;

/**
 * Click handler for the legal links of a SurfaceFragment. The URL is read from BelsaRen on every
 * click, not at construction, so a link changed later is still followed.
 */
public final class PolicyLinkClickListener implements View.OnClickListener {
    // 0 opens the privacy policy, any other value the terms of service
    public final int kind;
    public final SurfaceFragment host;
    public final BelsaRen links;

    public PolicyLinkClickListener(SurfaceFragment surfaceFragment, BelsaRen belsaRen, int kind) {
        this.kind = kind;
        this.host = surfaceFragment;
        this.links = belsaRen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                final SurfaceFragment surfaceFragment = this.host;
                final BelsaRen belsaRen = this.links;
                SurfaceFragment.Companion companion = SurfaceFragment.Companion;
                // The host fragment opens the link. This listener keeps no state besides the three
                // fields set once in its constructor.
                surfaceFragment.openUrl(belsaRen.getPrivacyPolicyUrl());
                break;
            default:
                final SurfaceFragment surfaceFragment2 = this.host;
                final BelsaRen belsaRen2 = this.links;
                SurfaceFragment.Companion companion2 = SurfaceFragment.Companion;
                surfaceFragment2.openUrl(belsaRen2.getTermsOfServiceUrl());
                break;
        }
    }
}
