// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps;

/** The map's on-screen controls; the stand-in MapView shows the zoom buttons and the toolbar. */
public final class UiSettings {
    private final MapView mView;
    private boolean mCompassEnabled = true;
    private boolean mMyLocationButtonEnabled = true;
    boolean mMapToolbarEnabled = true;

    UiSettings(MapView view) {
        mView = view;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mView.setZoomControlsShown(enabled);
    }

    /** Kept only: the stand-in camera never rotates, so there is no compass to show. */
    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    /** Kept only: the stand-in map has no location source of its own. */
    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
        mView.updateToolbar();
    }
}
