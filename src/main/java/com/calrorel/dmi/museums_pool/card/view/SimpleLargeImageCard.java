/*
 * Builds a card with a large Glide-loaded thumbnail and a RatingHeaderInnerCard for the title and
 * rating. init creates both but attaches only the thumbnail. The header is added to the card only
 * when setHeaderLayout is called, which also turns on the overflow button and its popup menu.
 * Calling setHeaderLayout is therefore what makes the header appear.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.palette.graphics.Palette;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.base.BaseCard;

import java.util.List;

public class SimpleLargeImageCard extends Card {

    private Context mContext;
    private String mImageUri;
    private int mWidth;
    private int mHeight;
    private GlideThumbnailCard mThumbnail;
    private RatingHeaderInnerCard mHeader;

    private CharSequence mTitle;
    private CharSequence mRating;
    private CharSequence mRatingCount;
    private CharSequence mTextOverImage;

    public SimpleLargeImageCard(Context context, String imageUri, int width, int height, CharSequence title, CharSequence rating, CharSequence ratingCount, CharSequence textOverImage) {
        this(context, R.layout.inner_view_simple_large_image, imageUri, width, height, title, rating, ratingCount, textOverImage);
    }

    public SimpleLargeImageCard(Context context, int innerLayout, String imageUri, int width, int height, CharSequence title, CharSequence rating, CharSequence ratingCount, CharSequence textOverImage) {
        super(context, innerLayout);
        mContext = context;

        mImageUri = imageUri;
        mWidth = width;
        mHeight = height;
        mTextOverImage = "";

        mTitle = title;
        mRating = rating;
        mRatingCount = ratingCount;
        init();
    }

    private void init() {
        mThumbnail = new GlideThumbnailCard(mContext, mImageUri, mWidth, mHeight, mTextOverImage.toString());
        mThumbnail.setExternalUsage(true);
        addCardThumbnail(mThumbnail);

        // The registered listener does nothing, so image loading completes with no extra work on
        // this card.
        mThumbnail.setOnImageLoadingCompletedListener(new GlideThumbnailCard.onImageLoadingCompletedListener() {
            @Override
            public void onImageLoadingCompleted(Bitmap resource, Palette palette) {

            }
        });

        mHeader = new RatingHeaderInnerCard(mContext, mTitle, mRating, mRatingCount);
    }

    public void setHeaderLayout(int popupLayout, final List<CharSequence> dynamicMenuList, CardHeader.OnClickCardHeaderPopupMenuListener onMenuItemClickListener) {
        mHeader.setButtonOverflowVisible(true);
        // The prepare callback runs before the popup is shown, and returning true lets it show.
        mHeader.setPopupMenu(popupLayout, onMenuItemClickListener, new CardHeader.OnPreparePopupMenuListener() {
            @Override
            public boolean onPreparePopupMenu(BaseCard data, PopupMenu popupMenu) {

                // Each name in dynamicMenuList is appended after the items from popupLayout; a
                // null list adds nothing.
                if (dynamicMenuList != null) {
                    for (CharSequence name : dynamicMenuList) {
                        popupMenu.getMenu().add(name);
                    }
                }

                // The card must already be attached to a card view, since its inner main layout is
                // searched for the header frame.
                FrameLayout frameLayout = ((FrameLayout) data.getCardView().getInternalMainCardLayout().findViewById(R.id.card_header_inner_frame));

                // With an empty menu, the frame's right padding is set equal to its left padding.
                if (popupMenu.getMenu().size() <= 0) {
                    frameLayout.setPadding(
                            frameLayout.getPaddingLeft(), frameLayout.getPaddingTop(), frameLayout.getPaddingLeft(), frameLayout.getPaddingBottom());
                }
                return true;
            }
        });
        // The header is added last, so it carries the overflow and menu settings made above.
        addCardHeader(mHeader);
    }
}
