// Stand-in for onlylemi's indoor map view library (com.onlylemi.mapview.library), which is not
// served here: a view that shows a bitmap plan that can be centred, zoomed (also by pinch),
// dragged and rotated, and draws its layers (e.g. marks) over it, passing taps to them.
package com.onlylemi.mapview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.onlylemi.mapview.library.layer.MapBaseLayer;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<MapBaseLayer> layers = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private MapViewListener mapViewListener;
    private Bitmap map;
    private boolean mapLoadFinish = false;
    private float currentZoom = 1f;
    private float currentRotateDegrees = 0f;
    private float centerX, centerY;   // map point shown at the middle of the view
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                currentZoom *= detector.getScaleFactor();
                moved = true;
                refresh();
                return true;
            }
        });
    }

    /** Loads the plan; the listener (which may be set just after this call) hears the outcome. */
    public void loadMap(final Bitmap bitmap) {
        mapLoadFinish = false;
        map = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != bitmap) return;   // a newer plan replaced this one
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    if (mapViewListener != null) mapViewListener.onMapLoadFail();
                    return;
                }
                currentRotateDegrees = 0f;
                currentZoom = (getWidth() > 0 && getHeight() > 0)
                        ? Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()) : 1f;
                mapCenterWithPoint(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                mapLoadFinish = true;
                if (mapViewListener != null) mapViewListener.onMapLoadSuccess();
                refresh();
            }
        });
    }

    public void setMapViewListener(MapViewListener listener) {
        mapViewListener = listener;
    }

    public boolean isMapLoadFinish() {
        return mapLoadFinish;
    }

    public List<MapBaseLayer> getLayers() {
        return layers;
    }

    public void addLayer(MapBaseLayer layer) {
        if (layer != null) layers.add(layer);
    }

    public void refresh() {
        invalidate();
    }

    public void mapCenterWithPoint(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public float getMapWidth() {
        return map != null ? map.getWidth() : 0;
    }

    public float getMapHeight() {
        return map != null ? map.getHeight() : 0;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public void setCurrentZoom(float zoom) {
        currentZoom = zoom;
    }

    public float getCurrentRotateDegrees() {
        return currentRotateDegrees;
    }

    public void setCurrentRotateDegrees(float degrees) {
        currentRotateDegrees = degrees;
    }

    /** Map to screen: the centre point goes to the middle of the view, zoomed and rotated. */
    public Matrix getMapMatrix() {
        matrix.reset();
        matrix.postTranslate(-centerX, -centerY);
        matrix.postScale(currentZoom, currentZoom);
        matrix.postRotate(currentRotateDegrees);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mapLoadFinish || map == null) return;
        Matrix m = getMapMatrix();
        canvas.drawBitmap(map, m, null);
        for (MapBaseLayer layer : layers) {
            layer.draw(canvas, m, currentZoom, currentRotateDegrees);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mapLoadFinish) return false;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    // drag: move the centre by the finger's way, back in map units
                    float[] d = {lastX - event.getX(), lastY - event.getY()};
                    Matrix scaleRotate = new Matrix();
                    Matrix inverse = new Matrix();
                    scaleRotate.postScale(currentZoom, currentZoom);
                    scaleRotate.postRotate(currentRotateDegrees);
                    scaleRotate.invert(inverse);
                    inverse.mapVectors(d);
                    centerX += d[0];
                    centerY += d[1];
                    lastX = event.getX();
                    lastY = event.getY();
                    if (Math.hypot(lastX - downX, lastY - downY) > 10) moved = true;
                    refresh();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    for (int i = layers.size() - 1; i >= 0; i--) {
                        if (layers.get(i).onTouch(event.getX(), event.getY())) break;
                    }
                }
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
