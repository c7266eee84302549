/*
 * Packages a NativeBannerFullExp owner and a FrameLayout as a no-argument Kotlin function. It runs
 * one of the two static denial handlers on NativeBannerFullExp and returns that handler's result.
 */
package com.hm.admanagerx.experiments;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

public final class NativeBannerFullExpLoader implements Function0 {

    // Chooses which handler invoke() delegates to
    public final int selector;
    public final NativeBannerFullExp owner;
    public final FrameLayout layout;

    public NativeBannerFullExpLoader(NativeBannerFullExp nativeBannerFullExp, FrameLayout frameLayout, int i) {
        this.selector = i;
        this.owner = nativeBannerFullExp;
        this.layout = frameLayout;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return NativeBannerFullExp.bannerAdDeniedHandler(this.owner, this.layout);
            // Only selector 0 picks the banner handler; any other value picks the native one.
            default:
                return NativeBannerFullExp.nativeAdDeniedHandler(this.owner, this.layout);
        }
    }
}
