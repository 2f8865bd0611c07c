/*
 * Slides a floating action button off the bottom of a CoordinatorLayout as the AppBarLayout
 * scrolls up, in proportion to how far the app bar has moved.
 */
package com.calrorel.dmi.museums_pool.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calrorel.dmi.museums_pool.common.Utils;

public class ScrollingFabBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    /**
     * Read once at construction, and used as the scroll distance at which the FAB is fully hidden.
     */
    private int toolbarHeight;

    public ScrollingFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.toolbarHeight = Utils.getToolbarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Makes the layout call onDependentViewChanged whenever the app bar moves.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
        // Anchors the FAB to the bottom, so the translation below moves it relative to that edge;
        // the declared horizontal gravity stays.
        params.gravity = (params.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.BOTTOM;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {

        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            // The app bar's y is zero or negative while it scrolls up. For example, with
            // toolbarHeight 56 and y -28 the ratio is -0.5.
            float ratio = dependency.getY() / (float) toolbarHeight;

            // For example, a FAB 56 px high with a 16 px bottom margin gives distanceToScroll 72.
            // A ratio of -0.5 then gives translationY 36 (half hidden), and a ratio of -1 gives 72
            // (fully below the edge).
            child.setTranslationY(-distanceToScroll * ratio);

        }
        // Returning true tells the CoordinatorLayout that the child's position may have changed.
        return true;
    }
}
