/*
 * Returns the RemoveAdsPopupConfig for a key.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import app.premium.RemoveAdsPopupConfig;

public interface VariantFetcher {
    RemoveAdsPopupConfig invoke(String key);
}
