/*
 * Singleton holder of the default rewarded popup config key, reached through
 * AlbeVelAccessUseCase.Companion.
 */
package com.calnotec.inapp.sdk.domain.usecase;

public final class RewardedPopupCompanion {
    public static final String DEFAULT_CONFIG_KEY = "rewarded_vs_go_pro_popup";
    static final RewardedPopupCompanion $$INSTANCE = new RewardedPopupCompanion();

    private RewardedPopupCompanion() {
    }
}
