// Stand-in for onlylemi's indoor map view library (com.onlylemi.mapview.library), which is not
// served here: a layer that MapView draws over its plan and offers taps to.
package com.onlylemi.mapview.library.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.onlylemi.mapview.library.MapView;

public abstract class MapBaseLayer {
    protected final MapView mapView;

    public MapBaseLayer(MapView mapView) {
        this.mapView = mapView;
    }

    /** Draws the layer; matrix takes map points to screen points. */
    public abstract void draw(Canvas canvas, Matrix matrix, float currentZoom, float currentRotateDegrees);

    /** A tap at screen point (x, y); returns true when the layer used it. */
    public abstract boolean onTouch(float x, float y);
}
