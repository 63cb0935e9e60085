/*
 * Stand-in for the Google Maps MapView (com.google.android.gms.maps): a plain view that draws its
 * GoogleMap stand-in (a plain background with a degree grid, markers as their icons or as plain
 * round pins) and moves its camera by touch: drag pans, double tap zooms in, tap clicks.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "MapView:Camera";

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only drag, single tap and double tap are handled here, and UiSettings is never consulted;
     * the real view also offers pinch zoom, rotation and tilt and honours the gesture settings.
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                Projection projection = map.getProjection();
                LatLng target = projection.fromScreenLocation(new Point(
                        Math.round(getWidth() / 2f + distanceX), Math.round(getHeight() / 2f + distanceY)));
                CameraPosition now = map.getCameraPosition();
                map.setCamera(new CameraPosition(target, now.zoom, now.tilt, now.bearing));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                map.onTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LatLng at = map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
                map.setCamera(new CameraPosition(at, map.getCameraPosition().zoom + 1, 0, 0));
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            savedInstanceState.setClassLoader(CameraPosition.class.getClassLoader());
            CameraPosition camera = savedInstanceState.getParcelable(STATE_CAMERA);
            if (camera != null) {
                map.setCamera(camera);
            }
        }
    }

    /**
     * These lifecycle calls do nothing in this stub, while the real MapView needs each of them
     * forwarded from its host.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_CAMERA, map.getCameraPosition());
    }

    /** The map is ready at once; like the real one, the callback runs on the main thread later. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * No tiles, info windows or marker anchors here: every marker is drawn bottom-centred on its
     * point in the order added, over a plain background and degree grid.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE4, 0xEC, 0xDC));
        Projection projection = map.getProjection();
        drawGrid(canvas, projection);
        for (Marker marker : map.getMarkers()) {
            Point at = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight(), null);
            } else {
                float radius = pinRadius();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(at.x, at.y - radius, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(at.x, at.y - radius, radius, paint);
            }
        }
    }

    /** Grid lines every 360/2^k degrees, at least 100 dp apart. */
    private void drawGrid(Canvas canvas, Projection projection) {
        double degreeWidth = 256 * getResources().getDisplayMetrics().density
                * Math.pow(2, map.getCameraPosition().zoom) / 360.0;
        double step = 360;
        while (step / 2 * degreeWidth >= 100 * getResources().getDisplayMetrics().density) {
            step /= 2;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0xC8, 0xD2, 0xC0));
        LatLng topLeft = projection.fromScreenLocation(new Point(0, 0));
        LatLng bottomRight = projection.fromScreenLocation(new Point(getWidth(), getHeight()));
        for (double lng = Math.floor(topLeft.longitude / step) * step; lng <= bottomRight.longitude; lng += step) {
            float x = projection.toScreenLocation(new LatLng(topLeft.latitude, lng)).x;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            float y = projection.toScreenLocation(new LatLng(lat, topLeft.longitude)).y;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private float pinRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    /** The top marker whose drawn image covers the point, or null. */
    Marker markerAt(int x, int y) {
        Projection projection = map.getProjection();
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point at = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            int halfWidth = icon != null ? icon.getWidth() / 2 : (int) pinRadius();
            int height = icon != null ? icon.getHeight() : (int) (2 * pinRadius());
            if (new Rect(at.x - halfWidth, at.y - height, at.x + halfWidth, at.y).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }
}
