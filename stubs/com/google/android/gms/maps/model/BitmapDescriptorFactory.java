// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
