// Stand-in for discrete-scrollview's DiscreteScrollView (com.yarolegovich.discretescrollview), which
// is not served here: a RecyclerView in a line that snaps to one item after a scroll or fling, with
// the settings the plan list sets (orientation, items laid out off screen, over-scroll, fling reach).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private SnapHelper mSnapHelper;
    private int mOffscreenItems;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain LinearLayoutManager stands in for the library's own layout manager, which keeps
        // the current item centred and supports item transformers.
        mLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(State state, int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                // Lays out this many whole items beyond each edge.
                if (mOffscreenItems > 0 && getChildCount() > 0) {
                    int size = getOrientation() == HORIZONTAL
                            ? getChildAt(0).getWidth() : getChildAt(0).getHeight();
                    extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], size * mOffscreenItems);
                    extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], size * mOffscreenItems);
                }
            }
        };
        setLayoutManager(mLayoutManager);
        setSlideOnFling(false);
    }

    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        mLayoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void setOffscreenItems(int items) {
        mOffscreenItems = items;
        requestLayout();
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** With slide on fling a fling may pass several items before it snaps; without, one at most. */
    public void setSlideOnFling(boolean slideOnFling) {
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
        }
        mSnapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
    }
}
