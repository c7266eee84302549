/*
 * Returns the RemoveAdsPopupConfig for a key, with the same shape as VariantFetcher.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import app.premium.RemoveAdsPopupConfig;

public interface VariantLookup {
    RemoveAdsPopupConfig invoke(String key);
}
