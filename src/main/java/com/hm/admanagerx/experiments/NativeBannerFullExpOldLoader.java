/*
 * Binds an AdConfigManager and a FrameLayout into a no-argument Kotlin function. The stored
 * selector chooses which of two request-denied handlers on NativeBannerFullExpOld it calls.
 */
package com.hm.admanagerx.experiments;

import android.widget.FrameLayout;

import com.hm.admanagerx.AdConfigManager;

import kotlin.jvm.functions.Function0;

public final class NativeBannerFullExpOldLoader implements Function0 {

    // Chooses which handler invoke() delegates to
    public final int selector;
    public final AdConfigManager manager;
    public final FrameLayout layout;

    public NativeBannerFullExpOldLoader(AdConfigManager adConfigManager, FrameLayout frameLayout, int i) {
        this.selector = i;
        this.manager = adConfigManager;
        this.layout = frameLayout;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return NativeBannerFullExpOld.handleBannerAdRequestDenied(this.manager, this.layout);
            default:
                // Selector 0 is the banner case; every other value is treated as a native denial.
                return NativeBannerFullExpOld.handleNativeAdRequestDenied(this.manager, this.layout);
        }
    }
}
