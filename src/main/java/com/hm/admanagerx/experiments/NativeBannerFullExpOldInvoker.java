/*
 * Captures an AdConfigManager, a FrameLayout and a lifecycleOwner value as a no-argument Kotlin
 * function. The function calls one of three static NativeBannerFullExpOld routines: retrying the
 * native load, reloading the banner or reloading the native ad.
 */
package com.hm.admanagerx.experiments;

import android.widget.FrameLayout;

import androidx.lifecycle.z_2;

import com.hm.admanagerx.AdConfigManager;

import kotlin.jvm.functions.Function0;

public final class NativeBannerFullExpOldInvoker implements Function0 {

    // Chooses which handler invoke() delegates to
    public final int selector;
    public final AdConfigManager manager;
    public final FrameLayout layout;
    public final z_2 lifecycleOwner;

    /**
     * This three-argument constructor fixes the selector at 1, so invoke() always goes to
     * reloadBannerAd.
     */
    public NativeBannerFullExpOldInvoker(AdConfigManager adConfigManager, FrameLayout frameLayout, z_2 lifecycleOwner) {
        this.selector = 1;
        this.manager = adConfigManager;
        this.lifecycleOwner = lifecycleOwner;
        this.layout = frameLayout;
    }

    /**
     * The selector is explicit here: 0 retries the native load, 1 reloads the banner, and any
     * other value, such as 2, reloads the native ad.
     */
    public NativeBannerFullExpOldInvoker(AdConfigManager adConfigManager, FrameLayout frameLayout, z_2 lifecycleOwner, int i) {
        this.selector = i;
        this.manager = adConfigManager;
        this.layout = frameLayout;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return NativeBannerFullExpOld.retryLoadNativeAd(this.manager, this.layout, this.lifecycleOwner);
            case 1:
                return NativeBannerFullExpOld.reloadBannerAd(this.manager, this.layout, this.lifecycleOwner);
            default:
                return NativeBannerFullExpOld.reloadNativeAd(this.manager, this.layout, this.lifecycleOwner);
        }
    }
}
