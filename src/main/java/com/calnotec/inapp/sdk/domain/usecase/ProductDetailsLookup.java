/*
 * Returns the RemoveAdBannerConfig for a key and banner placement.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import paywall3.BannerPlacement;
import app.premium.RemoveAdBannerConfig;

public interface ProductDetailsLookup {
    RemoveAdBannerConfig invoke(String key, BannerPlacement bannerPlacement);
}
