// Stand-in for Google Maps' MapView (play-services-maps): instead of map tiles it paints a plain
// ground colour for the map type, the polylines and the markers at their projected places; a tap
// (touch down and up without moving) is a map click, a drag pans the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    static final int MARKER_HIT_PX = 24;

    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private float downX, downY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, new GoogleMapOptions());
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are not read, so a map type or camera set in the layout is ignored; the
        // real MapView takes them from attrs.
        map = new GoogleMap(this, GoogleMap.MAP_TYPE_NORMAL);
        setWillNotDraw(false);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this, options.mapType);
        setWillNotDraw(false);
    }

    /**
     * The saved state is ignored, so the camera is not restored, unlike the real MapView.
     */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        handler.post(this::deliver);
    }

    /**
     * These lifecycle calls do nothing here, while the real MapView needs each of them to run.
     */
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onLowMemory() {}
    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroy() {
        created = false;
        waiting.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** The map is handed to the callback on the main thread once the view has been created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (created) handler.post(this::deliver);
    }

    private void deliver() {
        if (!created) return;
        List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_NONE: canvas.drawColor(0xffeeeeee); break;
            case GoogleMap.MAP_TYPE_SATELLITE: canvas.drawColor(0xff2f4f3a); break;
            case GoogleMap.MAP_TYPE_HYBRID: canvas.drawColor(0xff3d5c45); break;
            case GoogleMap.MAP_TYPE_TERRAIN: canvas.drawColor(0xffdfe8cf); break;
            default: canvas.drawColor(0xfff2efe9); break;
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point last = null;
            for (LatLng p : line.getPoints()) {
                Point next = projection.toScreenLocation(p);
                if (last != null) canvas.drawLine(last.x, last.y, next.x, next.y, paint);
                last = next;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers()) {
            if (!marker.isVisible()) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() * 0.5f, p.y - icon.getHeight(), paint);
            } else {
                paint.setColor(0xffe53935);
                canvas.drawCircle(p.x, p.y - MARKER_HIT_PX / 2f, MARKER_HIT_PX / 2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop) dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    map.onTap((int) event.getX(), (int) event.getY());
                } else if (map.getUiSettings().isScrollGesturesEnabled()) {
                    // The camera jumps once on release by the whole drag, where the real map
                    // follows the finger and also zooms and rotates by gesture.
                    Point centre = new Point(Math.round(getWidth() / 2f - (event.getX() - downX)),
                            Math.round(getHeight() / 2f - (event.getY() - downY)));
                    map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(centre)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
