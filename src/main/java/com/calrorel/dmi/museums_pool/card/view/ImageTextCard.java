/*
 * Shows a thumbnail and a text description. The thumbnail comes either from a URI through Glide
 * (type 1) or from a drawable resource turned into a bitmap (type 2). The constructor records the
 * source, init builds the matching GlideThumbnailCard, and binding sets the description text.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrorel.dmi.museums_pool.R;
import com.calrorel.dmi.museums_pool.common.Utils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class ImageTextCard extends Card {
    private String mImageUri;
    private int mWidth;
    private int mHeight;
    private CharSequence mContent;
    private int mResId;
    private int mType;

    public ImageTextCard(Context context, String title, int resId, CharSequence content) {
        // The resource id travels in the width slot and is read back as mResId for type 2.
        this(context, R.layout.inner_view_content_text_image, title, "", resId, -1, content, 2);
    }

    public ImageTextCard(Context context, String title, String imageUri, int width, int height, CharSequence content) {
        this(context, R.layout.inner_view_content_text_image, title, imageUri, width, height, content, 1);
    }

    public ImageTextCard(Context context, int innerLayout, String cardTitle, String imageUri, int width, int height, CharSequence content, int type) {
        super(context, innerLayout);

        if (type == 1) {
            mImageUri = imageUri;
            mWidth = width;
            mHeight = height;
        } else if (type == 2) {
            // For type 2, width and height are not stored as sizes.
            mResId = width;
        }

        mContent = content;
        mType = type;

        init(context);
    }

    private void init(Context context) {
        CardThumbnail thumbnail;

        // Any type other than 1 takes the resource branch; for a type other than 2, mResId is
        // still 0 there.
        if (mType == 1) {
            thumbnail = new GlideThumbnailCard(context, mImageUri, mWidth, mHeight, "");
        } else {
            thumbnail = new GlideThumbnailCard(context, Utils.getBitmapFromResource(context, mResId), "");
        }
        thumbnail.setExternalUsage(true);
        addCardThumbnail(thumbnail);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        super.setupInnerViewElements(parent, view);

        // The layout must contain the image_description TextView.
        if (view != null) {
            TextView imageTextView = (TextView) view.findViewById(R.id.image_description);
            imageTextView.setText(mContent);
        }
    }
}
