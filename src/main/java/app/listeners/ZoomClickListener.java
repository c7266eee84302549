/*
 * Handles the zoom buttons on the map screen. Index 0 zooms in by one level and any other index
 * zooms out by one. Each click changes the owner's current zoom, copies it into the default zoom,
 * and moves the camera to the owner's current location at that zoom.
 */
package app.listeners;

import android.view.View;

import app.coroutines.CollectionUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class ZoomClickListener implements View.OnClickListener {
    public final int index;
    public final MapActivityBase owner;
    public final GoogleMap map;

    public ZoomClickListener(MapActivityBase owner, GoogleMap map, int index) {
        this.index = index;
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                MapActivityBase owner = this.owner;

                MapActivityBase mapActivityBase2;

                mapActivityBase2 = owner;

                // Example: from 15.0, one zoom-in click stores 16.0 in both currentZoom and
                // defaultZoom. No bound is applied here.
                float zoom = owner.currentZoom + 1.0F;
                owner.currentZoom = zoom;
                mapActivityBase2.defaultZoom = zoom;
                LatLng location = owner.currentLocation;

                // Without a known location the zoom values still change, but the camera is not
                // moved.
                if (location != null) {
                    CollectionUtils.moveCamera(this.map, location, zoom);
                }
                break;
            default:
                MapActivityBase owner1 = this.owner;

                MapActivityBase mapActivityBase1;
                mapActivityBase1 = owner1;
                // Zoom-out mirrors zoom-in. Example: from 15.0, one click stores 14.0 in both
                // fields.
                float zoom1 = owner1.currentZoom + -1.0F;
                owner1.currentZoom = zoom1;
                mapActivityBase1.defaultZoom = zoom1;
                LatLng location1 = owner1.currentLocation;

                if (location1 != null) {
                    CollectionUtils.moveCamera(this.map, location1, zoom1);
                }
        }

    }
}
