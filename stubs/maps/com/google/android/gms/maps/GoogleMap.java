// Stand-in for Google Maps' GoogleMap (play-services-maps), which needs Google Play services to render.
// It keeps what the app puts on the map in memory (markers, polylines, camera, map type, traffic,
// listeners); its MapView draws them and turns a tap into a map click through the projection.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnPoiClickListener { void onPoiClick(Object poi); }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int mapType;
    private boolean trafficEnabled;
    private float minZoom = MIN_ZOOM, maxZoom = MAX_ZOOM;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    /** Kept only: this stand-in draws no points of interest, so none is ever clicked. */
    private OnPoiClickListener poiClickListener;

    GoogleMap(MapView view, int mapType) {
        this.view = view;
        this.mapType = mapType;
    }

    public int getMapType() { return mapType; }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    /**
     * Only recorded: MapView draws no traffic, while the real map shows a live traffic layer.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMaxZoomPreference(float zoom) { maxZoom = Math.min(MAX_ZOOM, zoom); }

    public void setMinZoomPreference(float zoom) { minZoom = Math.max(MIN_ZOOM, zoom); }

    public Marker addMarker(MarkerOptions options) {
        Marker[] made = new Marker[1];
        made[0] = new Marker(options, () -> {
            markers.remove(made[0]);
            view.invalidate();
        });
        markers.add(made[0]);
        view.invalidate();
        return made[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] made = new Polyline[1];
        made[0] = new Polyline(options, () -> {
            polylines.remove(made[0]);
            view.invalidate();
        });
        polylines.add(made[0]);
        view.invalidate();
        return made[0];
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** The markers on the map now, oldest first. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    /** The polylines on the map now, oldest first. */
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    /**
     * There is no main-thread check here, though the real GoogleMap throws IllegalStateException
     * when called off the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.apply(camera, view.getWidth(), view.getHeight());
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        view.invalidate();
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        handler.post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    /** No animation frames: the camera arrives at once, as moveCamera. */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) { cameraMoveListener = listener; }

    public void setOnPoiClickListener(OnPoiClickListener listener) { poiClickListener = listener; }

    /** A tap on the map view at (x, y) pixels: a map click at the point under it. */
    void onTap(int x, int y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point(x, y)));
        }
    }

    List<Marker> markers() { return markers; }

    List<Polyline> polylines() { return polylines; }
}
