/*
 * Defers the start of map setup by posting a MapFragmentRunnable onto a container view after a
 * delay. Each constructor fixes the mode and stores the host, the marker flag and the map-ready
 * callback in Object-typed fields. run casts them back according to the mode and builds the
 * matching MapFragmentRunnable, which the container's message queue runs once delayMillis has
 * passed. run only schedules, so the map work happens on a later pass of the queue.
 */
package app.callbacks;

import android.widget.FrameLayout;

import com.applovin.impl.MapFragmentRunnable;
import com.google.android.gms.maps.OnMapReadyCallback;

import app.listeners.MapActivityBase;
import androidx.fragment.app.Fragment;

// Mode 0 posts for a MapActivityBase, mode 1 for a CamsMap.
public final class DelayedMapRunnable implements Runnable {
    public final FrameLayout container;
    /**
     * Milliseconds handed to postDelayed; counting starts when run executes, not when this object
     * is built.
     */
    public final long delayMillis;
    public final Object activity;
    public final boolean addMarker;
    public final int mode;
    public final Object callback;

    public DelayedMapRunnable(FrameLayout container, long delayMillis, MapActivityBase activity,
                              boolean addMarker, OnMapReadyCallback callback) {
        this.mode = 0;
        this.container = container;
        this.delayMillis = delayMillis;
        this.activity = activity;
        this.addMarker = addMarker;
        this.callback = (MapActivityBase) callback;
    }

    public DelayedMapRunnable(FrameLayout container, long delayMillis, Fragment activity,
                              boolean addMarker, OnMapReadyCallback callback) {
        this.mode = 1;
        this.container = container;
        this.delayMillis = delayMillis;
        this.activity = activity;
        this.addMarker = addMarker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Both casts rely on the mode-0 constructor having stored a MapActivityBase in
                // activity and callback.
                MapActivityBase act = (MapActivityBase) activity;
                MapActivityBase callback = (MapActivityBase) this.callback;
                MapFragmentRunnable runnable = new MapFragmentRunnable(act, addMarker, (OnMapReadyCallback) callback);
                container.postDelayed(runnable, delayMillis);
                break;

            default:
                Fragment cams = (Fragment) activity;
                OnMapReadyCallback camsCallback = (OnMapReadyCallback) this.callback;
                // The trailing 3 selects the CamsMap variant of MapFragmentRunnable.
                runnable = new MapFragmentRunnable(cams, addMarker, camsCallback, 3);
                container.postDelayed(runnable, delayMillis);
                break;
        }
    }

}
