/*
 * Opens a paywall for a placement and product type, reporting back through a suspend callback.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import android.app.Activity;

import functions.SuspendFunction2;
import app.premium.ProductType2;

public interface PaywallLauncher {
    void launch(Activity activity, String placement, ProductType2 productType, SuspendFunction2 onResult);
}
