// Stand-in for Google Maps' Polyline (play-services-maps): a line kept in its map's memory until
// removed or the map is cleared.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Runnable onRemove;
    private List<LatLng> points;
    private int color;
    private float width;
    /**
     * Fixed once the line is made, unlike Maps' Polyline, which also offers setGeodesic.
     */
    private final boolean geodesic;

    /** Made by the stand-in GoogleMap's addPolyline; onRemove drops it from the map. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.onRemove = onRemove;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        geodesic = options.geodesic;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public boolean isGeodesic() { return geodesic; }
    public void remove() { onRemove.run(); }
}
