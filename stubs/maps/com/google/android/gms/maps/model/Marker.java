// Stand-in for Google Maps' Marker (play-services-maps): a marker kept in its map's memory until
// removed or the map is cleared.
package com.google.android.gms.maps.model;

public final class Marker {
    private final Runnable onRemove;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private Object tag;
    final float anchorU, anchorV;

    /** Made by the stand-in GoogleMap's addMarker; onRemove drops it from the map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        if (options.position == null) throw new IllegalArgumentException("no position");
        this.onRemove = onRemove;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        visible = options.visible;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() { return position; }
    /**
     * Takes null without a check, unlike Maps, which throws IllegalArgumentException for a null
     * position.
     */
    public void setPosition(LatLng latLng) { position = latLng; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public void remove() { onRemove.run(); }
}
