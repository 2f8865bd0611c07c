// Stand-in for SimpleRatingBar's BaseRatingBar (com.willy.ratingbar), which is not served here: a row of
// five stars drawn on a canvas; a tap or drag sets the rating in whole stars and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    /**
     * Always five stars rated in whole steps, and the layout attributes go only to View. So XML
     * settings for star count, step size or star drawables have no effect here, unlike the
     * library, which reads them.
     */
    private static final int NUM_STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        rating = Math.max(0, Math.min(NUM_STARS, rating));
        if (rating != this.rating) {
            this.rating = rating;
            invalidate();
            if (listener != null) listener.onRatingChange(this, rating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * NUM_STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS;
            if (starWidth > 0) setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / starWidth));
            if (action == MotionEvent.ACTION_UP) performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS;
        float r = Math.min(starWidth, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.45f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            float cx = getPaddingLeft() + starWidth * (i + 0.5f);
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(i < rating ? Color.rgb(0xFF, 0xB3, 0x00) : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
