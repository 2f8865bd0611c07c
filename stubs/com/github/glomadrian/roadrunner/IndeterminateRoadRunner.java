// Stand-in for RoadRunner's IndeterminateRoadRunner (com.github.glomadrian:roadrunner): the
// library is not served here. A plain spinning-arc loading indicator with start() and stop().
package com.github.glomadrian.roadrunner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class IndeterminateRoadRunner extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mRunning;

    public IndeterminateRoadRunner(Context context) {
        this(context, null);
    }

    public IndeterminateRoadRunner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * density);
        mPaint.setColor(0xFF3F51B5);
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // One turn a second; the next frame is asked for while running.
        float angle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(mOval, angle, 270, false, mPaint);
        postInvalidateOnAnimation();
    }
}
