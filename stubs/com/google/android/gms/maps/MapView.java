// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map view: draws a graticule and the markers of its GoogleMap, shows zoom buttons (id 1)
 * and a map toolbar (id 4) in a RelativeLayout, and an info window over a tapped marker. The map
 * is handed to getMapAsync callbacks once onCreate has run.
 */
public class MapView extends FrameLayout {

    private final GoogleMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private boolean mCreated;
    private final LinearLayout mZoomControls;
    private final Button mToolbar;
    private View mInfoWindow;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE9E5DC);
        mDensity = getResources().getDisplayMetrics().density;
        mMap = new GoogleMap(this);

        RelativeLayout controls = new RelativeLayout(context);
        mZoomControls = new LinearLayout(context);
        mZoomControls.setId(1);
        mZoomControls.setOrientation(LinearLayout.VERTICAL);
        mZoomControls.addView(zoomButton("+", 1));
        mZoomControls.addView(zoomButton("-", -1));
        mZoomControls.setVisibility(GONE);
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(mZoomControls, zoomParams);

        mToolbar = new Button(context);
        mToolbar.setId(4);
        mToolbar.setText("Open map");
        mToolbar.setVisibility(GONE);
        // The toolbar here is a single button that sends a geo: view intent for the shown marker,
        // with its title as the label. The library's toolbar offers separate buttons instead. If
        // no app takes the intent, the failure is only printed.
        mToolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Marker marker = mMap.getShownInfoWindowMarker();
                if (marker == null) {
                    return;
                }
                LatLng p = marker.getPosition();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + p.latitude + "," + p.longitude
                        + "?q=" + p.latitude + "," + p.longitude + "(" + Uri.encode(marker.getTitle()) + ")"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(mToolbar, toolbarParams);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private Button zoomButton(String label, final int step) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition c = mMap.getCameraPosition();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(c.target, c.zoom + step, c.tilt, c.bearing)));
            }
        });
        return button;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mCreated) {
            deliver(callback);
        } else {
            mPending.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        mCreated = true;
        for (OnMapReadyCallback callback : mPending) {
            deliver(callback);
        }
        mPending.clear();
    }

    /** The stand-in has no renderer or network of its own to start, pause or free. */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mCreated = false;
        mPending.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    void setZoomControlsShown(boolean shown) {
        mZoomControls.setVisibility(shown ? VISIBLE : GONE);
    }

    void updateToolbar() {
        boolean shown = mMap.getUiSettings().mMapToolbarEnabled && mMap.getShownInfoWindowMarker() != null;
        mToolbar.setVisibility(shown ? VISIBLE : GONE);
    }

    void onCameraChanged() {
        placeInfoWindow();
        invalidate();
    }

    /** Puts the adapter's contents in a plain white frame, as the default info window does. */
    View frame(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        int pad = (int) (8 * mDensity);
        frame.setPadding(pad, pad, pad, pad);
        frame.setBackgroundColor(Color.WHITE);
        frame.addView(contents);
        return frame;
    }

    void showInfoWindow(View window) {
        if (mInfoWindow != null) {
            removeView(mInfoWindow);
        }
        mInfoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        updateToolbar();
        placeInfoWindow();
    }

    private void placeInfoWindow() {
        Marker marker = mMap.getShownInfoWindowMarker();
        if (mInfoWindow == null || marker == null) {
            return;
        }
        PointF p = mMap.toScreen(marker.getPosition(), getWidth(), getHeight());
        // Kept inside the view, where the real map would pan the camera instead.
        float left = Math.min(p.x - mInfoWindow.getMeasuredWidth() / 2f, getWidth() - mInfoWindow.getMeasuredWidth());
        mInfoWindow.setTranslationX(Math.max(0, left));
        mInfoWindow.setTranslationY(Math.max(0, p.y - markerHeight(marker) - mInfoWindow.getMeasuredHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    private float markerHeight(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getBitmap().getHeight() : 24 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(0xFFCFC9BA);
        mPaint.setStrokeWidth(mDensity);
        for (int degree = -180; degree <= 180; degree += 10) {
            PointF p = mMap.toScreen(new LatLng(Math.max(-85, Math.min(85, degree)), degree), getWidth(), getHeight());
            canvas.drawLine(p.x, 0, p.x, getHeight(), mPaint);
            canvas.drawLine(0, p.y, getWidth(), p.y, mPaint);
        }
        for (Marker marker : mMap.getMarkers()) {
            PointF p = mMap.toScreen(marker.getPosition(), getWidth(), getHeight());
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                mPaint.setColor(Color.RED);
                // A marker without an icon is drawn as a red circle of 12 dp radius resting on its
                // point, not as the library's default pin.
                canvas.drawCircle(p.x, p.y - 12 * mDensity, 12 * mDensity, mPaint);
            }
        }
    }

    /** A tap on a marker shows its info window; a tap elsewhere hides the one shown. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap is handled here, so drags and pinches leave the camera where it is.
        // The library's map pans and zooms with these gestures.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Marker> markers = mMap.getMarkers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                PointF p = mMap.toScreen(marker.getPosition(), getWidth(), getHeight());
                float half = marker.getIcon() != null ? marker.getIcon().getBitmap().getWidth() / 2f : 12 * mDensity;
                if (Math.abs(event.getX() - p.x) <= half && event.getY() <= p.y && event.getY() >= p.y - markerHeight(marker)) {
                    // Only the info window is shown here. The library's default marker click also
                    // moves the camera to centre the marker, which this stub does not do.
                    marker.showInfoWindow();
                    return true;
                }
            }
            mMap.hideInfoWindow();
        }
        return true;
    }
}
