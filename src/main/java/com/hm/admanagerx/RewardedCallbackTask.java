package com.hm.admanagerx;

// Runs the rewarded or rewarded-interstitial callback task for its loader, chosen by id.
public final class RewardedCallbackTask implements Runnable {
    public final int id;
    public final Object captured;

    public RewardedCallbackTask(Object obj, int i) {
        this.id = i;
        this.captured = obj;
    }

    @Override
    public final void run() {
        // The id must agree with the captured type: id 0 needs a RewardedAdLoaderX, any other id a
        // RewardedInterstitialAdLoaderX, or the cast throws ClassCastException.
        switch (this.id) {
            case 0:
                ((RewardedAdLoaderX) this.captured).dismissDialog();
                return;
            default:
                ((RewardedInterstitialAdLoaderX) this.captured).dialogDismiss();
                return;
        }
    }
}
