// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps.model;

/** What GoogleMap.addMarker makes a marker from. */
public final class MarkerOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        // Takes null, which the library refuses with an IllegalArgumentException.
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
