/*
 * Provides a card header that shows a title and, when a rating is given, the rating value with its
 * count in parentheses. An empty rating hides the rating block. Values passed to setRating only
 * reach the view on the next bind.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class RatingHeaderInnerCard extends CardHeader {
    private CharSequence mTitle;
    private CharSequence mRating;
    private CharSequence mRatingCount;

    public RatingHeaderInnerCard(Context context, CharSequence title, CharSequence rating, CharSequence ratingCount) {
        super(context, R.layout.inner_view_simple_large_image);
        mTitle = title;
        mRating = rating;
        mRatingCount = ratingCount;
    }

    public void setRating(CharSequence rating, CharSequence ratingCount) {
        mRating = rating;
        mRatingCount = ratingCount;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        if (view != null) {
            TextView innerTitleView = (TextView) view.findViewById(R.id.card_main_inner_simple_title);
            RelativeLayout ratingContainer = (RelativeLayout) view.findViewById(R.id.rating_container);
            TextView ratingTitleView = (TextView) view.findViewById(R.id.rating_title);
            TextView ratingCountView = (TextView) view.findViewById(R.id.rating_count);

            if (innerTitleView != null) {
                innerTitleView.setText(mTitle);
            }
            // mRating must not be null, since toString is called on it.
            if (!mRating.toString().equals("")) {
                if (ratingContainer != null) {
                    ratingContainer.setVisibility(View.VISIBLE);
                }
                if (ratingTitleView != null) {
                    ratingTitleView.setText(mRating);

                    // A count of "12" shows as "(12)" and an empty count as "(0)"; a null count
                    // leaves the count text unchanged.
                    if (mRatingCount != null)
                        if (!mRatingCount.toString().equals(""))
                            ratingCountView.setText("(" + mRatingCount + ")");
                        else
                            ratingCountView.setText("(0)");
                }
            } else {
                if (ratingContainer != null) {
                    // GONE removes the rating block from the layout, so it takes no space.
                    ratingContainer.setVisibility(View.GONE);
                }
            }

        }
    }
}
