// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind a MapView: keeps its markers, camera and settings, and shows a marker's info
 * window through the InfoWindowAdapter.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mView;
    private final UiSettings mUiSettings;
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private LatLngBounds mTargetBounds;
    private float mMinZoom = 2f;
    private boolean mMyLocationEnabled;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private Marker mShownMarker;
    private View mShownInfoWindow;

    GoogleMap(MapView view) {
        mView = view;
        mUiSettings = new UiSettings(view);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /** Moves at once, keeping the target inside the camera bounds and the zoom above the minimum. */
    public void moveCamera(CameraUpdate update) {
        // No main-thread check here; Play services throws IllegalStateException for a call off the
        // main thread.
        CameraPosition p = update.mPosition;
        LatLng target = p.target;
        if (mTargetBounds != null) {
            target = new LatLng(
                    Math.max(mTargetBounds.southwest.latitude, Math.min(mTargetBounds.northeast.latitude, target.latitude)),
                    Math.max(mTargetBounds.southwest.longitude, Math.min(mTargetBounds.northeast.longitude, target.longitude)));
        }
        mCamera = new CameraPosition(target, Math.max(mMinZoom, Math.min(21f, p.zoom)), p.tilt, p.bearing);
        mView.onCameraChanged();
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        mTargetBounds = bounds;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        mMinZoom = minZoomPreference;
    }

    /** Kept only: the stand-in map draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check here; Play services throws SecurityException without location
        // permission.
        mMyLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /** Stand-in only: the markers added so far, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /** Stand-in only: the info window view now shown (a click on it reports the click), or null. */
    public View getShownInfoWindow() {
        return mShownInfoWindow;
    }

    /** Stand-in only: the marker whose info window is shown, or null. */
    public Marker getShownInfoWindowMarker() {
        return mShownMarker;
    }

    /** Stand-in only (Marker.showInfoWindow): the adapter's window, else its contents in a frame. */
    public void showInfoWindow(final Marker marker) {
        View window = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null) {
                TextView text = new TextView(mView.getContext());
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            window = mView.frame(contents);
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mShownMarker = marker;
        mShownInfoWindow = window;
        mView.showInfoWindow(window);
    }

    void hideInfoWindow() {
        mShownMarker = null;
        mShownInfoWindow = null;
        mView.showInfoWindow(null);
    }

    /** Web Mercator: where a point falls on a view of the given size under the camera. */
    PointF toScreen(LatLng point, int width, int height) {
        double scale = 256 * mView.getResources().getDisplayMetrics().density * Math.pow(2, mCamera.zoom);
        return new PointF((float) ((x(point) - x(mCamera.target)) * scale + width / 2.0),
                (float) ((y(point) - y(mCamera.target)) * scale + height / 2.0));
    }

    private static double x(LatLng p) {
        return p.longitude / 360 + 0.5;
    }

    private static double y(LatLng p) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, p.latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }
}
