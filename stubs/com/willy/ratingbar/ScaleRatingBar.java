// Stand-in for SimpleRatingBar's ScaleRatingBar (com.willy.ratingbar), which is not served here: the star
// rating view of BaseRatingBar under the name the layouts and DialogManager use.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stars change with no scale animation, unlike the library's ScaleRatingBar.
 */
public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
