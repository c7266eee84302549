/*
 * run takes its FragmentManager from the host: the activity's own manager for mode 0, or the
 * fragment's child manager for any other mode. It gives up when the host is gone or its state is
 * already saved. Otherwise it puts a new map fragment in mapArea and asks for the map. Every run
 * makes a fresh fragment.
 */
package com.applovin.impl;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import app.listeners.MapActivityBase;
import obraro.liveearthcam.livestreetview.R;
import androidx.fragment.app.Fragment;

/**
 * Puts the map into the screen's map area (R.id.mapArea) and asks it for the map, which comes to
 * the callback once ready. Posted by DelayedMapRunnable: mode 0 for a map screen (MapActivityBase),
 * mode 3 for the live cams map (CamsMap). A low-end device gets a lite-mode map.
 */
public final class MapFragmentRunnable implements Runnable {
    /**
     * Typed as Object because it holds either an activity or a fragment; mode decides which cast
     * run applies.
     */
    private final Object host;
    private final boolean liteMode;
    private final OnMapReadyCallback callback;
    private final int mode;

    public MapFragmentRunnable(MapActivityBase activity, boolean liteMode, OnMapReadyCallback callback) {
        this.host = activity;
        this.liteMode = liteMode;
        this.callback = callback;
        this.mode = 0;
    }

    public MapFragmentRunnable(Fragment fragment, boolean liteMode, OnMapReadyCallback callback, int mode) {
        this.host = fragment;
        this.liteMode = liteMode;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        FragmentManager manager;
        if (mode == 0) {
            FragmentActivity activity = (FragmentActivity) host;
            // A screen already closing gets no map.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            manager = activity.getSupportFragmentManager();
        } else {
            Fragment fragment = (Fragment) host;
            // A fragment that is not yet attached, or already removed, has no child manager to
            // use.
            if (!fragment.isAdded()) return;
            manager = fragment.getChildFragmentManager();
        }
        // A fragment transaction committed after the state is saved throws IllegalStateException,
        // so the map is skipped instead.
        if (manager.isStateSaved()) return;
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().liteMode(liteMode));
        // commitNow performs the replace at once, so the fragment is attached before getMapAsync.
        // replace also removes any earlier map in mapArea, so a second run still leaves only one
        // map.
        manager.beginTransaction().replace(R.id.mapArea, mapFragment).commitNow();
        // The map is delivered to the callback on the main thread once it is ready.
        mapFragment.getMapAsync(callback);
    }
}
