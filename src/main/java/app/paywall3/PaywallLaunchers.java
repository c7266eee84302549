/*
 * Creates one instance of each of three launcher implementations at construction and keeps them in
 * final fields.
 */
package app.paywall3;

import com.calnotec.revenuecat.sdk.api.PresentationMode;

public final class PaywallLaunchers {
    public final PaywallLauncher2 fullscreenLauncher;
    public final PaywallLauncher2 paywallLauncher;
    public final PaywallLauncher2 sheetLauncher;

    public PaywallLaunchers() {
        FooterPaywallPresenter footerPaywallPresenter;
        HostPaywallPresenter hostPaywallPresenter = new HostPaywallPresenter();
        PresentationMode.Companion companion = PresentationMode.Companion;
        DialogPaywallLauncher paywallLauncher = new DialogPaywallLauncher();
        footerPaywallPresenter = new FooterPaywallPresenter();
        // Fields are assigned as follows: paywallLauncher gets the host presenter, sheetLauncher
        // the dialog launcher, and fullscreenLauncher the footer presenter.
        this.paywallLauncher = hostPaywallPresenter;
        this.sheetLauncher = paywallLauncher;
        this.fullscreenLauncher = footerPaywallPresenter;
    }
}
