// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image; made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Stand-in only: the image that the stand-in MapView draws. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
