// Stand-in for Google Maps' GoogleMapOptions (play-services-maps).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    /**
     * Lite mode is only recorded; MapView ignores it, unlike the real static map.
     */
    boolean liteMode;
    int mapType = GoogleMap.MAP_TYPE_NORMAL;

    public GoogleMapOptions liteMode(boolean enabled) { liteMode = enabled; return this; }
    public GoogleMapOptions mapType(int mapType) { this.mapType = mapType; return this; }
    public boolean getLiteMode() { return liteMode; }
}
