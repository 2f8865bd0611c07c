/*
 * Overlay view that draws a yellow dot at each given point over what lies beneath it. setPoints
 * and clear store the state and invalidate, and draw repaints from it.
 */
package com.calrorel.dmi.museums_pool.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {
	private Paint paint;
	/**
	 * Holds the caller's array itself, so later changes to it appear on the next redraw.
	 */
	PointF[] points;

	public PointsOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.FILL);
	}


	public void clear() {
		points = null;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

        if (points != null) {
            for (PointF point : points) {
                // Each point is drawn in the view's own pixel coordinates as a filled circle with
                // a 10 px radius. An empty array draws nothing.
                canvas.drawCircle(point.x, point.y, 10, paint);
            }
        } else {
            // clear canvas
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
	}

	public void setPoints(PointF[] points) {
		this.points = points;
		invalidate();
	}

}
