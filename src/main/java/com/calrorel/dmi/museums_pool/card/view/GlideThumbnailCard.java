/*
 * Fills a cardslib thumbnail either with a ready bitmap or with an image fetched by Glide from a
 * URI, and sets a caption TextView beside it. For URI images, the loaded bitmap may be blurred, a
 * Palette is generated from it, and the caption colour is picked from a swatch. The single
 * registered listener then receives the bitmap and the palette. While setRefresh is in effect,
 * binding skips all of this until clearRefresh is called, so the view keeps its current content.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.CardThumbnail;

import jp.wasabeef.blurry.Blurry;

/**
 * Class card thumbnail that load image by Glide
 */
public class GlideThumbnailCard extends CardThumbnail {
    Context mContext;
    Bitmap mBitmap;
    boolean mIsBlur;
    String mImageUri;
    int mWidth;
    int mHeight;
    String mTextOverImage;
    boolean mIsRefresh;
    /**
     * Only one listener is held; setting a new one replaces the old one.
     */
    onImageLoadingCompletedListener mListener;

    public GlideThumbnailCard(Context context, Bitmap bitmap, String textOverImage) {
        this(context, bitmap, textOverImage, false);
    }

    /**
     * In bitmap mode mImageUri is empty and width and height stay 0; they go unused because the
     * bitmap branch never calls Glide.
     */
    public GlideThumbnailCard(Context context, Bitmap bitmap, String textOverImage, boolean blur) {
        super(context);
        mContext = context;

        mImageUri = "";
        mBitmap = bitmap;
        mTextOverImage = textOverImage;

        mIsBlur = blur;
        mIsRefresh = false;
        mListener = null;
    }

    public GlideThumbnailCard(Context context, String imageUri, int width, int height, String textOverImage) {
        this(context, imageUri, width, height, textOverImage, false);
    }

    public GlideThumbnailCard(Context context, String imageUri, int width, int height, String textOverImage, boolean blur) {
        super(context);
        mContext = context;

        mImageUri = imageUri;
        // Sizes of zero or less become Integer.MIN_VALUE, Glide's original-size value, so override
        // keeps the source dimension on that axis.
        mWidth = (width <= 0 ? Integer.MIN_VALUE : width);
        mHeight = (height <= 0 ? Integer.MIN_VALUE : height);
        mBitmap = null;
        mTextOverImage = textOverImage;
        mIsBlur = blur;
        mIsRefresh = false;
        mListener = null;
    }

    public void clearRefresh() {
        mIsRefresh = false;
    }

    public void setOnImageLoadingCompletedListener(onImageLoadingCompletedListener listener) {
        mListener = listener;
    }

    public void setRefresh() {
        mIsRefresh = true;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, final View view) {
        super.setupInnerViewElements(parent, view);
        // The caption is looked up in the parent rather than in the thumbnail view, which must
        // itself be an ImageView.
        final TextView textOverImage = (TextView) parent.findViewById(R.id.card_thumbnail_image_text_over);

        if (!mIsRefresh) {
            // With a bitmap, the image and caption are set at once; no palette is built, the
            // caption colour is left as is and the listener is not called.
            if (mBitmap != null) {
                ((ImageView) view).setImageBitmap(mBitmap);
                textOverImage.setText(mTextOverImage);
            } else {
                int placeholder;
                int errorDrawable;

                // Vector drawables are used from API 21 on and raster versions before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    placeholder = R.drawable.ic_vector_museumpool;
                    errorDrawable = R.drawable.ic_vector_broken_image;
                } else {
                    placeholder = R.drawable.ic_museumpool;
                    errorDrawable = R.drawable.ic_broken_image;
                }

                BitmapTypeRequest<String> request = Glide.with(mContext)
                        .load(mImageUri)
                        .asBitmap();

                request.diskCacheStrategy(DiskCacheStrategy.ALL) // save the original
                        .placeholder(placeholder) // set the placeholder, if any
                        .error(errorDrawable) // in case of an error
                        .override(mWidth, mHeight)
                        .centerCrop();
                // add the processing function to the GenericRequestBuilder or ViewTarget
                request.into(new BitmapImageViewTarget((ImageView) view) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                        // super shows the bitmap first; when blur is on, Blurry then draws a
                        // blurred copy into the same ImageView.
                        super.onResourceReady(resource, glideAnimation);

                        if (mIsBlur) {
                            Blurry.with(mContext)
                                    .from(resource)
                                    .into((ImageView) view);
                        }

                        // Palette generation runs asynchronously, so the caption text and the
                        // listener call happen after this method has returned.
                        Palette.from(resource)
                                .generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        Palette.Swatch swatch;

                                        // The vibrant swatch is preferred and the muted one is the
                                        // fallback; if both are missing, the fixed title colour is
                                        // used.
                                        if (palette.getVibrantSwatch() != null) swatch = palette.getVibrantSwatch();
                                        else
                                            swatch = palette.getMutedSwatch();

                                        if (swatch != null) {
                                            float[] hsl = swatch.getHsl();
                                            // A dark swatch (lightness below 0.5, for example 0.3)
                                            // gets the fixed title colour; a lighter one, for
                                            // example 0.7, uses the swatch's own title text
                                            // colour.
                                            if (hsl[2] < 0.5) {
                                                textOverImage.setTextColor(ContextCompat.getColor(mContext, R.color.colorCardTitle));
                                            } else {
                                                textOverImage.setTextColor(swatch.getTitleTextColor());
                                            }
                                        } else {
                                            textOverImage.setTextColor(ContextCompat.getColor(mContext, R.color.colorCardTitle));
                                        }
                                        textOverImage.setText(mTextOverImage);

                                        if (mListener != null) {
                                            mListener.onImageLoadingCompleted(resource, palette);
                                        }
                                    }

                                });
                    }
                });
            }
        }
    }

    /**
     * Receives the loaded bitmap and its palette once the caption is styled; it fires only on the
     * URI path.
     */
    public interface onImageLoadingCompletedListener {
        void onImageLoadingCompleted(Bitmap resource, Palette palette);
    }
}
