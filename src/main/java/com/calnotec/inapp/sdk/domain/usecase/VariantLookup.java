package com.calnotec.inapp.sdk.domain.usecase;

import app.premium.RemoveAdsPopupConfig2;

public interface VariantLookup {
    /**
     * Looks up the remove-ads popup config for a key.
     */
    RemoveAdsPopupConfig2 invoke(String key);
}
