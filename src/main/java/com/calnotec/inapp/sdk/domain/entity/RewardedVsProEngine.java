package com.calnotec.inapp.sdk.domain.entity;

import androidx.annotation.Keep;

/*
 * Contract for resolving the Rewarded vs Pro route for a key.
 */
@Keep
public interface RewardedVsProEngine {
    /**
     * Returns the route for the given key.
     */
    RewardedVsProRoute resolveRoute(String key);
}
