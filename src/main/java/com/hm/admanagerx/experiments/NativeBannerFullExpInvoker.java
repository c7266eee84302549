/*
 * Wraps a NativeBannerFullExp owner and a flag as a no-argument Kotlin function. It calls the
 * banner-loaded, native-loaded or native-impression handler, chosen by the selector fixed at
 * construction.
 */
package com.hm.admanagerx.experiments;

import kotlin.jvm.functions.Function0;

public final class NativeBannerFullExpInvoker implements Function0 {

    // Chooses which handler invoke() delegates to
    public final int selector;
    public final NativeBannerFullExp owner;
    public final boolean flag;

    public NativeBannerFullExpInvoker(NativeBannerFullExp nativeBannerFullExp, boolean z, int i) {
        this.selector = i;
        this.owner = nativeBannerFullExp;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return NativeBannerFullExp.bannerAdLoadedHandler(this.owner, this.flag);
            case 1:
                return NativeBannerFullExp.nativeAdLoadedHandler(this.owner, this.flag);
            // Selectors 0 and 1 are matched exactly; every other value, such as 2 or -1, falls
            // through to the impression handler.
            default:
                return NativeBannerFullExp.nativeAdImpressionHandler(this.owner, this.flag);
        }
    }
}
