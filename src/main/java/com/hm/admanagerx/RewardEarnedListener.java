/*
 * Adapts the Google Mobile Ads reward callback to the two loaders' static handlers, so one
 * listener type serves both. The id given at construction picks the handler, and target is passed
 * through with the reward item.
 */
package com.hm.admanagerx;

import androidx.lifecycle.k0_2;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

// Forwards an earned reward to the rewarded or rewarded-interstitial loader, chosen by id.
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final int id;
    public final k0_2 target;

    public RewardEarnedListener(k0_2 target, int i) {
        this.id = i;
        this.target = target;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Only 0 selects RewardedAdLoaderX; every other id goes to RewardedInterstitialAdLoaderX.
        switch (this.id) {
            case 0:
                RewardedAdLoaderX.notifyRewardEarned(this.target, rewardItem);
                return;
            default:
                RewardedInterstitialAdLoaderX.notifyRewardEarned(this.target, rewardItem);
                return;
        }
    }
}
