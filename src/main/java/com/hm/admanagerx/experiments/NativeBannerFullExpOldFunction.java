/*
 * Turns an AdConfigManager and a FrameLayout into a one-argument Kotlin function that forwards its
 * String argument to a failure handler on NativeBannerFullExpOld. The selector given at
 * construction chooses the native or banner handler.
 */
package com.hm.admanagerx.experiments;

import android.widget.FrameLayout;

import com.hm.admanagerx.AdConfigManager;

import kotlin.jvm.functions.Function1;

public final class NativeBannerFullExpOldFunction implements Function1 {

    // Chooses which handler invoke() delegates to
    public final int selector;
    public final AdConfigManager manager;
    public final FrameLayout layout;

    public NativeBannerFullExpOldFunction(AdConfigManager adConfigManager, FrameLayout frameLayout, int i) {
        this.selector = i;
        this.manager = adConfigManager;
        this.layout = frameLayout;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            // Here 0 means the native handler and any other value the banner one, the reverse of
            // NativeBannerFullExpFunction's mapping.
            case 0:
                return NativeBannerFullExpOld.handleNativeAdFailed(this.manager, this.layout, (String) obj);
            default:
                return NativeBannerFullExpOld.handleBannerAdFailed(this.manager, this.layout, (String) obj);
        }
    }
}
