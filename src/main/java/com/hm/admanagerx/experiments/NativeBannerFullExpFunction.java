/*
 * Adapts a NativeBannerFullExp owner, a FrameLayout and a flag into a one-argument Kotlin
 * function. Its String argument goes, with those captured values, to one of two static failure
 * handlers on NativeBannerFullExp.
 */
package com.hm.admanagerx.experiments;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

public final class NativeBannerFullExpFunction implements Function1 {

    // Chooses which handler invoke() delegates to
    public final int selector;
    public final NativeBannerFullExp owner;
    public final FrameLayout layout;
    public final boolean flag;

    public NativeBannerFullExpFunction(NativeBannerFullExp nativeBannerFullExp, FrameLayout frameLayout, boolean z, int i) {
        this.selector = i;
        this.owner = nativeBannerFullExp;
        this.layout = frameLayout;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return NativeBannerFullExp.bannerAdFailedHandler(this.owner, this.layout, this.flag, (String) obj);
            // Only selector 0 reaches the banner handler, so 1 or 7 alike call
            // nativeAdFailedHandler; the argument is cast to String first.
            default:
                return NativeBannerFullExp.nativeAdFailedHandler(this.owner, this.layout, this.flag, (String) obj);
        }
    }
}
