// Stand-in for discrete-scrollview's Orientation (com.yarolegovich.discretescrollview), which is not
// served here: the direction a DiscreteScrollView scrolls in.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

public enum Orientation {
    /**
     * Only HORIZONTAL exists here; the library's enum also has VERTICAL.
     */
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerOrientation;

    Orientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
