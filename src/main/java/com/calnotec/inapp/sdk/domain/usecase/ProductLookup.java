/*
 * Returns the FloatingTimerConfig for a key.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import app.premium.FloatingTimerConfig;

public interface ProductLookup {
    FloatingTimerConfig invoke(String key);
}
