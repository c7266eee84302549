/*
 * Queues FloatingViewConfig entries together with their activity, and lets callers dismiss the
 * current view, empty the queue or read its depth.
 */
package com.calnotec.inapp.sdk.ui.util;

import android.app.Activity;

import androidx.annotation.Keep;

import com.calnotec.inapp.sdk.domain.entity.MonetizationComponent;

/*
 * Floating view queue and lifecycle management.
 */
@Keep
public interface FloatingManager {
    void clearQueue();

    void dismissCurrent();

    void enqueue(Activity activity, MonetizationComponent.FloatingViewConfig floatingViewConfig);

    int queueDepth();
}
