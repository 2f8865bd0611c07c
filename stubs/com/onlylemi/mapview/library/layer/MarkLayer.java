// Stand-in for onlylemi's indoor map view library (com.onlylemi.mapview.library), which is not
// served here: draws a mark with its name at each map point and reports which mark a tap hits.
package com.onlylemi.mapview.library.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.onlylemi.mapview.library.MapView;

import java.util.List;

public class MarkLayer extends MapBaseLayer {
    private final List<PointF> marks;
    private final List<String> marksName;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private MarkIsClickListener listener;

    public MarkLayer(MapView mapView, List<PointF> marks, List<String> marksName) {
        super(mapView);
        this.marks = marks;
        this.marksName = marksName;
        float density = mapView.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        paint.setTextSize(12 * density);
    }

    public void setMarkIsClickListener(MarkIsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float currentZoom, float currentRotateDegrees) {
        float[] p = new float[2];
        for (int i = 0; i < marks.size(); i++) {
            p[0] = marks.get(i).x;
            p[1] = marks.get(i).y;
            matrix.mapPoints(p);
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], radius, paint);
            if (marksName != null && i < marksName.size()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marksName.get(i), p[0] + radius * 1.5f, p[1] + radius / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouch(float x, float y) {
        Matrix matrix = mapView.getMapMatrix();
        float[] p = new float[2];
        int hit = -1;
        double best = 3 * radius;   // a finger is wider than the dot
        for (int i = 0; i < marks.size(); i++) {
            p[0] = marks.get(i).x;
            p[1] = marks.get(i).y;
            matrix.mapPoints(p);
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= best) {
                best = d;
                hit = i;
            }
        }
        if (hit >= 0 && listener != null) {
            listener.markIsClick(hit);
        }
        return hit >= 0;
    }

    public interface MarkIsClickListener {
        void markIsClick(int num);
    }
}
