package app.paywall3;

import activity.backpress.OnBackPressedCallback;

/**
 * Back press closes the paywall sheet, notifying first so listeners see the request before
 * dismissal.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final PaywallDialogFragment owner;
    public final PaywallRequest sheet;

    public BackPressCallback(PaywallDialogFragment paywallDialogFragment, PaywallRequest paywallRequest) {
        // Enabled from creation, so it intercepts back immediately.
        super(true);
        this.owner = paywallDialogFragment;
        this.sheet = paywallRequest;
    }

    @Override
    public final void handleOnBackPressed() {
        PaywallDialogFragment.Companion companion = PaywallDialogFragment.companion;
        PaywallDialogFragment paywallDialogFragment = this.owner;
        // Must run before dismiss(), while the fragment is still attached.
        paywallDialogFragment.notifyDismissed(this.sheet);
        paywallDialogFragment.dismiss();
    }
}
