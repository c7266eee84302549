/*
 * Rewarded-ad listener that relays load, ready and completion events to the popup's view model.
 */
package ads;

import albevel.ui.RewardedAdListener;

/** Forwards ad callbacks to the popup's view model while the popup is attached. */
public final class AdListenerBridge implements RewardedAdListener {
    public final RewardedVsGoProPopup owner;

    public AdListenerBridge(RewardedVsGoProPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAdReadyToShow() {
        // Callbacks arriving after the popup is no longer added are dropped, so the view model is
        // only read while the popup is added.
        if (!owner.isAdded()) {
            return;
        }
        owner.getViewModel().onAdReadyToShow();
    }

    @Override
    public void onAdLoadFailed() {
        if (!owner.isAdded()) {
            return;
        }
        owner.getViewModel().onAdLoadFailed();
    }

    @Override
    public void onAdLoadTimedOut() {}

    @Override
    public void onAdCompleted(boolean earned) {
        if (!owner.isAdded()) {
            return;
        }
        owner.getViewModel().onAdCompleted(earned);
    }
}
