/*
 * Wraps a Google MapView so the app learns of moves the user makes: dispatchTouchEvent watches
 * each touch before passing it on unchanged. It broadcasts PANNING the first time a gesture strays
 * past the touch slop, and DOUBLE_TAP through a GestureDetector. initializeMap must run before
 * double taps are seen, because the detector is null until then; panning detection works without
 * it. Broadcasts go only to the app's own package.
 */
package com.eldalix.app.android.findastore.touchablemap;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;

/**
 * A MapView that tells the app when the user moves the map by hand: it broadcasts
 * MapIntent.PANNING once per drag and MapIntent.DOUBLE_TAP on a double tap, then lets the map
 * handle the touch as usual.
 */
public class TouchableMapView extends MapView {

    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private boolean mPanning;

    public TouchableMapView(Context context) {
        super(context);
    }

    public TouchableMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initializeMap() {
        MapsInitializer.initialize(getContext());
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                broadcast(MapIntent.DOUBLE_TAP);
                // dispatchTouchEvent ignores the detector's result, so this return value does not
                // change what the map receives.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Reset on each new gesture so that every drag can broadcast PANNING once.
                mPanning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // This is the straight-line distance from the down point: a move of 6 px right and
                // 8 px down gives 10 px, which broadcasts only if it exceeds the device's scaled
                // slop.
                if (!mPanning && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mPanning = true;
                    broadcast(MapIntent.PANNING);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void broadcast(MapIntent mapIntent) {
        getContext().sendBroadcast(new Intent(mapIntent.intentName()).setPackage(getContext().getPackageName()));
    }
}
