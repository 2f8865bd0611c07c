/*
 * Builds a card whose thumbnail is loaded from a URI and whose action button takes its colours
 * from that image. The constructor stores the inputs and creates a GlideThumbnailCard right away.
 * When the inner view is bound, the button is looked up and a callback is set on the thumbnail.
 * Once the image and its palette are ready, that callback colours, labels and wires the button, so
 * until then the button keeps its layout defaults.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.Card;

import mehdi.sakout.fancybuttons.FancyButton;

public class ButtonCard extends Card {

    String mImageUri;
    int mWidth;
    int mHeight;
    GlideThumbnailCard mThumbnail;
    private FancyButton mButton;
    private String mFontIcon;
    private String mText;
    private View.OnClickListener mListener;

    public ButtonCard(Context context, String imageUri, int width, int height, String text, String fontIcon, View.OnClickListener listener) {
        this(context, R.layout.inner_view_content_button, imageUri, width, height, text, fontIcon, listener);
    }

    public ButtonCard(Context context, int innerLayout, String imageUri, int width, int height, String text, String fontIcon, View.OnClickListener listener) {
        super(context, innerLayout);

        mImageUri = imageUri;
        // A width or height of zero or less becomes Integer.MIN_VALUE, which Glide's override
        // treats as the original image size; GlideThumbnailCard applies the same mapping again.
        mWidth = (width <= 0 ? Integer.MIN_VALUE : width);
        mHeight = (height <= 0 ? Integer.MIN_VALUE : height);

        mText = text;
        mFontIcon = fontIcon;
        mListener = listener;

        init(context);
    }

    private void init(Context context) {
        // imageUri must not be null, since isEmpty is called on it; an empty URI is replaced by a
        // fixed default cover image.
        if (mImageUri.isEmpty()) {
            mImageUri = "http://www.cardimages.example/assets/images/default_cover.jpg";
        }
        mThumbnail = new GlideThumbnailCard(context, mImageUri, mWidth, mHeight, "", true);
        mThumbnail.setExternalUsage(true);
        addCardThumbnail(mThumbnail);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        super.setupInnerViewElements(parent, view);
        if (view != null && mThumbnail != null) {
            mButton = (FancyButton) view.findViewById(R.id.button_recommend_item);
            // The listener is replaced on each bind, so only the latest button reference is
            // coloured.
            mThumbnail.setOnImageLoadingCompletedListener(new GlideThumbnailCard.onImageLoadingCompletedListener() {
                @Override
                public void onImageLoadingCompleted(Bitmap resource, Palette palette) {
                    int defaultColor;
                    int textColor;
                    float[] hsl = new float[3];
                    Palette.Swatch swatch = palette.getMutedSwatch();
                    if (swatch != null) {
                        // XOR with 0xFFFFFF flips the RGB bits and keeps alpha, which gives the
                        // complement of the muted colour: 0xFF336699 becomes 0xFFCC9966.
                        defaultColor = swatch.getRgb() ^ 0xFFFFFF;
                        ColorUtils.colorToHSL(defaultColor, hsl);
                        // If the inverted background is dark (HSL lightness below 0.5), the fixed
                        // title colour is used; otherwise the swatch's title text colour is
                        // inverted the same way.
                        if (hsl[2] < 0.5) {
                            textColor = ContextCompat.getColor(mContext, R.color.colorCardTitle);
                        } else {
                            textColor = swatch.getTitleTextColor() ^ 0xFFFFFF;
                        }
                    } else {
                        defaultColor = ContextCompat.getColor(mContext, R.color.colorCardTop);
                        textColor = ContextCompat.getColor(mContext, R.color.colorCardTitle);
                    }

                    if (mButton != null) {
                        // mText and mFontIcon must not be null. An empty text hides the button
                        // with INVISIBLE, which keeps its space, but the icon and click listener
                        // below are still applied.
                        if (!mText.isEmpty()) {
                            mButton.setVisibility(View.VISIBLE);
                            mButton.setText(mText);
                            mButton.setTextAllCaps(true);
                            mButton.setTextColor(textColor);
                            mButton.setBackgroundColor(defaultColor);
                            // Focus uses the background blended 20% toward white; the disabled
                            // state blends the text 50% and the background 20% toward black.
                            mButton.setFocusBackgroundColor(ColorUtils.blendARGB(defaultColor, Color.WHITE, 0.2f));
                            mButton.setDisableTextColor(ColorUtils.blendARGB(textColor, Color.BLACK, 0.5f));
                            mButton.setDisableBackgroundColor(ColorUtils.blendARGB(defaultColor, Color.BLACK, 0.2f));
                        } else {
                            mButton.setVisibility(View.INVISIBLE);
                        }
                        if (!mFontIcon.isEmpty()) {
                            mButton.setIconResource(mFontIcon);
                        }
                        mButton.setOnClickListener(mListener);
                    }

                }
            });

        }
    }
}
