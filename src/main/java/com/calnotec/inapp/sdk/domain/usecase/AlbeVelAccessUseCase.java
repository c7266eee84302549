/*
 * Decides an AlbeVelAccessOutcome from a key, an enabled flag and a RewardedUsageQuota.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome;

import app.paywall.RewardedUsageQuota;

public interface AlbeVelAccessUseCase {
    public static final String DEFAULT_CONFIG_KEY = "rewarded_vs_go_pro_popup";
    /**
     * This constant and the one on Companion hold the same default key.
     */
    public static final RewardedPopupCompanion Companion = RewardedPopupCompanion.$$INSTANCE;

    AlbeVelAccessOutcome invoke(String key, boolean enabled, RewardedUsageQuota quota);
}
