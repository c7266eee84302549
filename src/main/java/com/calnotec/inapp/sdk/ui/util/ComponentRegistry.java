/*
 * Pairs a check of whether a MonetizationComponent can be shown with a call that shows it on an
 * activity.
 */
package com.calnotec.inapp.sdk.ui.util;

import android.app.Activity;

import androidx.annotation.Keep;

import com.calnotec.inapp.sdk.domain.entity.MonetizationComponent;

/*
 * Checks and shows monetization components.
 */
@Keep
public interface ComponentRegistry {
    boolean canShow(MonetizationComponent monetizationComponent);

    void show(Activity activity, MonetizationComponent monetizationComponent);
}
