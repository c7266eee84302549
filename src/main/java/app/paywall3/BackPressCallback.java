/*
 * Back-press handler for a paywall dialog, enabled from construction. On back it first reports the
 * stored request as dismissed to the owning fragment and then closes the fragment, so the report
 * is sent before the dialog goes away.
 */
package app.paywall3;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public final PaywallDialogFragment owner;
    public final Request sheet;

    public BackPressCallback(PaywallDialogFragment paywallDialogFragment, Request paywallRequest) {
        super(true);
        this.owner = paywallDialogFragment;
        this.sheet = paywallRequest;
    }

    @Override
    public final void handleOnBackPressed() {
        PaywallDialogFragment.Companion companion = PaywallDialogFragment.Companion;
        PaywallDialogFragment paywallDialogFragment = this.owner;
        paywallDialogFragment.notifyDismissed(this.sheet);
        paywallDialogFragment.dismiss();
    }
}
