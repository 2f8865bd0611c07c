// Stand-in for Google Play services maps (com.google.android.gms:play-services-maps): the maps
// library needs the Google Play services app to draw, and that host is absent here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory and run by GoogleMap.moveCamera. */
public final class CameraUpdate {
    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
