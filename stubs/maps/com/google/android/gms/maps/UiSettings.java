// Stand-in for Google Maps' UiSettings (play-services-maps): the switches, kept; the stand-in map
// honours zoom and scroll gestures.
package com.google.android.gms.maps;

/**
 * Each switch is a plain field that holds no reference to any map. The Maps SDK's UiSettings comes
 * from GoogleMap.getUiSettings, and each of its setters acts on that map at once.
 */
public final class UiSettings {
    private boolean compass = true, mapToolbar = true, tilt = true, rotate = true;
    private boolean zoomControls, zoomGestures = true, scrollGestures = true, myLocationButton = true;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isTiltGesturesEnabled() { return tilt; }
    public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
}
