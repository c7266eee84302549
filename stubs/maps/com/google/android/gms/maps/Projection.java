// Stand-in for Google Maps' Projection (play-services-maps): Web Mercator between the camera's view
// (centred on its target, 256 px world at zoom 0) and screen pixels.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    static final double TILE = 256.0;

    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** x in [0,1) of the world at zoom 0. */
    static double worldX(double longitude) { return (longitude + 180.0) / 360.0; }

    /** y in [0,1) of the world at zoom 0 (0 = north). */
    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng toLatLng(double x, double y) {
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    /**
     * Tilt and bearing are ignored, whereas the real projection accounts for both.
     */
    private double scale() { return TILE * Math.pow(2, camera.zoom); }

    public Point toScreenLocation(LatLng location) {
        double s = scale();
        double x = (worldX(location.longitude) - worldX(camera.target.longitude)) * s + width / 2.0;
        double y = (worldY(location.latitude) - worldY(camera.target.latitude)) * s + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / s;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / s;
        return toLatLng(x, Math.max(0, Math.min(1, y)));
    }
}
