/*
 * Builds a card whose top block is filled with one colour, with a title, a subtitle and a rating
 * row drawn over it in their own colours, and an optional second-half layout inflated from a
 * ViewStub. SetupWizard gathers the values, copies them into a card and calls build(). build()
 * picks the thumbnail from a bitmap first, then a URL, then a drawable resource. For a URL
 * thumbnail, a load-completed callback derives the colours from the image's Palette, stores them
 * in the card's colour fields and asks the card to redraw. setupInnerViewElements reads those
 * fields and caches view lookups in a ViewHolder kept in the view's tag.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.calrorel.dmi.museums_pool.R;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import it.gmariotti.cardslib.library.cards.actions.CardAction;
import it.gmariotti.cardslib.library.cards.material.MaterialLargeImageCard;
import it.gmariotti.cardslib.library.cards.thumbnail.TextOverImageThumbnail;
import it.gmariotti.cardslib.library.internal.Card;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.List;

public class TopColoredMaterialLargeImageCard extends MaterialLargeImageCard {
    /**
     * When nonzero, this is resolved on every setupInnerViewElements call and overwrites
     * mColorRGB, including any colour the palette callback stored.
     */
    protected int mColorResourceId;
    /**
     * Background of the top block, written by the setter, by the palette callback and from
     * mColorResourceId.
     */
    protected int mColorRGB;
    protected int mTitleColorRGB;
    protected int mSubTitleColorRGB;
    protected int mRatingColorRGB;

    protected CharSequence mTitleOverColor;
    protected CharSequence mSubTitleOverColor;
    protected CharSequence mRatingOverColor;
    protected int mTitleOverColorResId;
    protected int mSubTitleOverColorResId;
    protected CharSequence mRatingCountOverColor;

    /**
     * Used only when neither a bitmap nor a URL is set; 0 means the text-over-image thumbnail gets
     * neither an image nor text.
     */
    protected int mDrawableIdCardThumbnail;
    protected CharSequence mTextOverImage;
    protected Bitmap mBitmap;
    protected String mUrlCardThumbnail;

    /**
     * Layout inflated into the second-half ViewStub; the second-half callback runs only when this
     * is nonzero.
     */
    private int mSecondHalfViewStubLayoutId;
    private OnSetupInnerElements mOnSetupInnerElements;

    /**
     * Target size passed to the URL thumbnail together with mWidth.
     */
    protected int mHeight;
    protected int mWidth;

    /**
     * Uses the top-coloured inner layout, whose view ids setupInnerViewElements looks up.
     */
    public TopColoredMaterialLargeImageCard(Context context) {
        this(context, R.layout.inner_base_main_topcolored);
    }

    public static SetupWizard with(Context mContext) {
        return new SetupWizard(mContext);
    }

    public TopColoredMaterialLargeImageCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    /**
     * Does nothing when a thumbnail is already attached, so a second call keeps the first
     * thumbnail.
     */
    public void build() {
        if (mCardThumbnail == null) {
            if (mBitmap != null) {
                // A null text-over-image becomes "" for the thumbnail constructor.
                mCardThumbnail = new GlideThumbnailCard(mContext, mBitmap, mTextOverImage != null ? mTextOverImage.toString() : "");
                ((GlideThumbnailCard) mCardThumbnail).setExternalUsage(true);
            } else if (mUrlCardThumbnail != null) {
                mCardThumbnail = new GlideThumbnailCard(mContext, mUrlCardThumbnail, mWidth, mHeight, mTextOverImage != null ? mTextOverImage.toString() : "");
                ((GlideThumbnailCard) mCardThumbnail).setExternalUsage(true);

                ((GlideThumbnailCard) mCardThumbnail).setOnImageLoadingCompletedListener(new GlideThumbnailCard.onImageLoadingCompletedListener() {
                    // Runs once the URL image has loaded, with the bitmap and a Palette computed
                    // from it.
                    @Override
                    public void onImageLoadingCompleted(Bitmap bitmap, Palette palette) {
                        Palette.Swatch swatch;
                        // The vibrant swatch is preferred and the muted one is the fallback; both
                        // can be null, which leads to the default-colour branch.
                        if (palette.getVibrantSwatch() != null) {
                            swatch = palette.getVibrantSwatch();
                        } else {
                            swatch = palette.getMutedSwatch();
                        }

                        int color;
                        int titleColor;
                        int subtitleColor;
                        int ratingColor;
                        if (swatch != null) {
                            color = swatch.getRgb();
                            float hsl[] = swatch.getHsl();
                            // Light swatches keep their own text colours, dark ones fall back to the defaults
                            if (!(hsl[2] < 0.5)) {
                                titleColor = swatch.getTitleTextColor();
                                subtitleColor = swatch.getBodyTextColor();
                                ratingColor = swatch.getBodyTextColor();
                            } else {
                                titleColor = ContextCompat.getColor(mContext, R.color.colorCardTitle);
                                subtitleColor = ContextCompat.getColor(mContext, R.color.colorCardSubTitle);
                                ratingColor = ContextCompat.getColor(mContext, R.color.colorCardRating);
                            }

                        } else {
                            // Without any swatch, the background and all three text colours come
                            // from resources.
                            color = ContextCompat.getColor(mContext, R.color.colorCardTop);
                            titleColor = ContextCompat.getColor(mContext, R.color.colorCardTitle);
                            subtitleColor = ContextCompat.getColor(mContext, R.color.colorCardSubTitle);
                            ratingColor = ContextCompat.getColor(mContext, R.color.colorCardRating);
                        }

                        // Stored on the card so the redraw that follows passes them through
                        // setupInnerViewElements; the redraw runs between the thumbnail's refresh
                        // and clear-refresh calls.
                        mColorRGB = color;
                        mTitleColorRGB = titleColor;
                        mSubTitleColorRGB = subtitleColor;
                        mRatingColorRGB = ratingColor;

                        ((GlideThumbnailCard) mCardThumbnail).setRefresh();
                        //Update elements
                        notifyDataSetChanged();
                        ((GlideThumbnailCard) mCardThumbnail).clearRefresh();
                    }
                });

            } else {
                // Fallback for when no bitmap and no URL are set.
                mCardThumbnail = new TextOverImageThumbnail(mContext);
                if (mDrawableIdCardThumbnail != 0) {
                    mCardThumbnail.setDrawableResource(mDrawableIdCardThumbnail);
                    ((TextOverImageThumbnail) mCardThumbnail).setTextOverImage(mTextOverImage);

                }
            }
            // Attaches whichever thumbnail was chosen above.
            addCardThumbnail(mCardThumbnail);
        }
    }

    /**
     * Hides the whole rating row when the rating text is null or "". The count is wrapped in
     * brackets, so a count of 12 shows as "(12)"; no count shows nothing. Title, star and count all
     * share one colour.
     */
    protected void buildRatingOverColor(ViewHolder holder) {
        // Missing holder or views leave the rating row as it was.
        if (holder == null || holder.mRatingView == null || holder.mRatingCountView == null) {
            return;
        }
        if (mRatingOverColor != null && !mRatingOverColor.equals("")) {
            holder.mRatingView.setTextColor(mRatingColorRGB);
            // SRC_IN keeps the star's shape and replaces its pixels with the rating colour.
            holder.mRatingImageView.setColorFilter(mRatingColorRGB, PorterDuff.Mode.SRC_IN);
            holder.mRatingCountView.setTextColor(mRatingColorRGB);
            // String.valueOf turns the text into a plain String through toString.
            holder.mRatingView.setText(String.valueOf(mRatingOverColor));
            holder.mRatingCountView.setText(mRatingCountOverColor != null && !mRatingCountOverColor.equals("")
                    ? "(" + mRatingCountOverColor + ")" : "");
            holder.mRatingLayoutContainer.setVisibility(View.VISIBLE);
        } else {
            holder.mRatingLayoutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the subtitle from a resource id or text, and hides it when neither is given.
     */
    protected void buildSubTitleOverColor(ViewHolder holder) {
        if (holder == null || holder.mSubTitleView == null) {
            return;
        }
        // The colour is applied before visibility is decided, so it is already set if the subtitle
        // is later shown.
        holder.mSubTitleView.setTextColor(mSubTitleColorRGB);

        // Use resourceId has highest priority
        if (mSubTitleOverColorResId != 0) {
            // The view is made visible even when mContext is null, in which case its previous text
            // stays.
            holder.mSubTitleView.setVisibility(View.VISIBLE);
            if (mContext != null)
                holder.mSubTitleView.setText(mContext.getResources().getString(mSubTitleOverColorResId));
        } else {
            // Null or "" text hides the subtitle entirely, unlike the title.
            if (mSubTitleOverColor != null && !mSubTitleOverColor.equals("")) {
                holder.mSubTitleView.setText(mSubTitleOverColor);
                holder.mSubTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.mSubTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the title from a resource id or text; the title is never hidden.
     */
    protected void buildTitleOverColor(ViewHolder holder) {
        if (holder == null || holder.mTitleView == null) {
            return;
        }
        holder.mTitleView.setTextColor(mTitleColorRGB);
        // Use resourceId has highest priority
        if (mTitleOverColorResId != 0) {
            // With a resource id but no context the view keeps its previous text, although its
            // colour was already set.
            if (mContext == null)
                return;
            holder.mTitleView.setText(mContext.getResources().getString(mTitleOverColorResId));
        } else {
            // A null title clears the text while the view stays visible.
            holder.mTitleView.setText(mTitleOverColor);
        }
    }

    public CharSequence getTitleOverColor() {
        return mTitleOverColor;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    /**
     * Overwritten in setupInnerViewElements whenever a colour resource id is nonzero.
     */
    public void setColorRGB(int mColorRGB) {
        this.mColorRGB = mColorRGB;
    }

    public void setColorResourceId(int mColorResourceId) {
        this.mColorResourceId = mColorResourceId;
    }

    public void setDrawableIdCardThumbnail(int mDrawableIdCardThumbnail) {
        this.mDrawableIdCardThumbnail = mDrawableIdCardThumbnail;
    }

    /**
     * Registers the listener as a partial listener for area 9 instead of the whole-card listener.
     */
    @Override
    public void setOnClickListener(Card.OnClickListener listener) {
        super.addPartialOnClickListener(9, listener);
    }

    public void setOnSetupInnerElements(OnSetupInnerElements onSetupInnerElements) {
        this.mOnSetupInnerElements = onSetupInnerElements;
    }

    public void setRatingColorRGB(int mRatingColorRGB) {
        this.mRatingColorRGB = mRatingColorRGB;
    }

    public void setRatingCountOverColor(CharSequence mRatingCountOverColor) {
        this.mRatingCountOverColor = mRatingCountOverColor;
    }

    public void setRatingOverColor(CharSequence mRatingOverColor) {
        this.mRatingOverColor = mRatingOverColor;
    }

    /**
     * Must be set before the first setupInnerViewElements on a view, since the stub is inflated
     * only while the view has no ViewHolder.
     */
    public void setSecondHalfViewStubLayoutId(int mSecondHalfViewStubLayoutId) {
        this.mSecondHalfViewStubLayoutId = mSecondHalfViewStubLayoutId;
    }

    public void setSubTitleColorRGB(int mSubTitleColorRGB) {
        this.mSubTitleColorRGB = mSubTitleColorRGB;
    }

    public void setSubTitleColorResourceId(int resourceId) {

    }

    public void setSubTitleOverColor(CharSequence mSubTitleOverColor) {
        this.mSubTitleOverColor = mSubTitleOverColor;
    }

    /**
     * When nonzero this wins over setSubTitleOverColor text.
     */
    public void setSubTitleOverColorResId(int mSubTitleOverColorResId) {
        this.mSubTitleOverColorResId = mSubTitleOverColorResId;
    }

    public void setTextOverImage(CharSequence mTextOverImage) {
        this.mTextOverImage = mTextOverImage;
    }

    public void setTitleColorRGB(int mTitleColorRGB) {
        this.mTitleColorRGB = mTitleColorRGB;
    }

    public void setTitleColorResourceId(int resourceId) {

    }

    public void setTitleOverColor(CharSequence titleOverColor) {
        this.mTitleOverColor = titleOverColor;
    }

    /**
     * When nonzero this wins over setTitleOverColor text.
     */
    public void setTitleOverColorResId(int titleOverColorResId) {
        this.mTitleOverColorResId = titleOverColorResId;
    }

    /**
     * build() tries this URL only when no bitmap is set.
     */
    public void setUrlCardThumbnail(String mUrlCardThumbnail) {
        this.mUrlCardThumbnail = mUrlCardThumbnail;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // The parent class sets up its own elements before the top-coloured block is filled.
        super.setupInnerViewElements(parent, view);
        if (view == null) return;
        // A ViewHolder in the tag means lookups and stub inflation already ran for this view, so
        // they are skipped.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            //Retrieve elements
            viewHolder.mLinearLayoutContainer = (LinearLayout) view.findViewById(R.id.card_main_inner_topcolored_layout);
            viewHolder.mTitleView = (TextView) view.findViewById(R.id.card_main_inner_topcolored_title);
            viewHolder.mSubTitleView = (TextView) view.findViewById(R.id.card_main_inner_topcolored_subtitle);

            viewHolder.mRatingLayoutContainer = (RelativeLayout) view.findViewById(R.id.rating_container);
            viewHolder.mRatingView = (TextView) view.findViewById(R.id.rating_title);
            viewHolder.mRatingImageView = (AppCompatImageView) view.findViewById(R.id.rating_star);
            viewHolder.mRatingCountView = (TextView) view.findViewById(R.id.rating_count);

            // The stub is looked up in the whole card view rather than in the inner view passed
            // in.
            View secondHalfView = ((View) getCardView()).findViewById(R.id.card_halfcolored_secondhalf);
            if (secondHalfView != null) {
                // A ViewStub can be inflated only once and is replaced by its layout, which is why
                // this runs only on the first setup of a view.
                ViewStub stub = (ViewStub) secondHalfView;
                stub.setLayoutResource(mSecondHalfViewStubLayoutId);
                stub.inflate();
                // The inflated layout is found by its own id, because the stub no longer exists
                // after inflate().
                viewHolder.mSecondHalfView = ((View) getCardView()).findViewById(R.id.card_halfcolored_secondhalf_layout);
            }
            view.setTag(viewHolder);
        }

        if (viewHolder.mLinearLayoutContainer != null) {
            // A resource colour takes precedence: with a nonzero id, both the setter value and the
            // palette colour are overwritten here.
            if (mColorResourceId != 0) mColorRGB = ContextCompat.getColor(mContext, mColorResourceId);
            // From Lollipop a plain background colour is set; on older versions the existing
            // background must be a GradientDrawable, which is recoloured in place, and the card's
            // corner-overlap padding is turned off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.mLinearLayoutContainer.setBackgroundColor(mColorRGB);
            } else {
                ((CardViewNative) getCardView()).setPreventCornerOverlap(false);
                GradientDrawable bgShape = (GradientDrawable)
                        viewHolder.mLinearLayoutContainer.getBackground();
                bgShape.setColor(mColorRGB);
            }
        }
        // The text builders run after the background so they read the colours current at this
        // call.
        this.buildTitleOverColor(viewHolder);
        this.buildSubTitleOverColor(viewHolder);
        this.buildRatingOverColor(viewHolder);
        // The second-half callback needs both an inflated view and a nonzero layout id.
        if (viewHolder.mSecondHalfView != null && mSecondHalfViewStubLayoutId != 0) {
            this.setupInnerViewElementsSecondHalf(viewHolder.mSecondHalfView);
        }
    }

    protected void setupInnerViewElementsSecondHalf(View secondHalfView) {
        if (mOnSetupInnerElements != null) {
            mOnSetupInnerElements.setupInnerViewElementsSecondHalf(secondHalfView);
        }
    }

    /**
     * Hook that lets callers fill the inflated second-half layout each time the card's views are
     * set up.
     */
    public interface OnSetupInnerElements {
        public void setupInnerViewElementsSecondHalf(View secondHalfView);
    }

    /**
     * Cached in the inner view's tag so lookups happen once per view.
     */
    static class ViewHolder {
        LinearLayout mLinearLayoutContainer;
        private TextView mTitleView;
        private TextView mSubTitleView;
        private TextView mRatingView;
        private RelativeLayout mRatingLayoutContainer;
        private TextView mRatingCountView;
        private AppCompatImageView mRatingImageView;
        private View mSecondHalfView;
    }

    /**
     * Fluent builder: each setter returns the wizard, and build copies every collected value into
     * a card before building its thumbnail.
     */
    public static final class SetupWizard {
        private final Context mContext;
        protected int mColorResourceId;
        protected CharSequence mTitleOverColor;
        protected Bitmap mBitmap;
        /**
         * -1 is 0xFFFFFFFF, opaque white, and is copied to the card unless a colour is given.
         */
        protected int mColorRGB = -1;
        protected int mTitleColorResourceId;
        protected int mTitleColorRGB = -1;
        protected int mSubTitleColorResourceId;
        protected int mSubTitleColorRGB = -1;
        protected int mTitleOverColorResId;
        protected CharSequence mSubTitleOverColor;
        protected int mRatingColorRGB = -1;
        protected CharSequence mRatingOverColor;
        protected CharSequence mRatingCountOverColor;
        protected int mSubTitleOverColorResId;
        private int mDrawableCardThumbnail;
        private CharSequence mTextOverImage;
        private OnSetupInnerElements mOnSetupInnerElements;
        private int mSecondHalfViewStubLayoutId;
        /**
         * -1 means no supplemental actions; build applies them only when the id is 0 or more.
         */
        private int mSupplementalActionLayoutId = -1;
        private List<CardAction> mActions;
        private String mUrlCardThumbnail;

        /**
         * Reached only through TopColoredMaterialLargeImageCard.with(context).
         */
        private SetupWizard(final Context mContext) {
            this.mContext = mContext;
        }

        public SetupWizard setColor(final int color) {
            this.mColorRGB = color;
            return this;
        }

        public SetupWizard setHeight(final int height) {
            return this;
        }

        public SetupWizard setRatingColor(final int color) {
            this.mRatingColorRGB = color;
            return this;
        }

        public SetupWizard setRatingCountOverColor(final CharSequence ratingCount) {
            this.mRatingCountOverColor = ratingCount;
            return this;
        }

        public SetupWizard setRatingOverColor(final CharSequence rating) {
            this.mRatingOverColor = rating;
            return this;
        }

        public SetupWizard setSubTitleColor(final int color) {
            this.mSubTitleColorRGB = color;
            return this;
        }

        public SetupWizard setSubTitleOverColor(final CharSequence subTitle) {
            this.mSubTitleOverColor = subTitle;
            return this;
        }

        public SetupWizard setTitleColor(final int color) {
            this.mTitleColorRGB = color;
            return this;
        }

        public SetupWizard setTitleOverColor(final CharSequence title) {
            this.mTitleOverColor = title;
            return this;
        }

        public SetupWizard setWidth(final int width) {
            return this;
        }

        public SetupWizard setupInnerElements(OnSetupInnerElements mOnSetupInnerElements) {
            this.mOnSetupInnerElements = mOnSetupInnerElements;
            return this;
        }

        public SetupWizard setupSubLayoutId(int subLayout) {
            this.mSecondHalfViewStubLayoutId = subLayout;
            return this;
        }

        /**
         * The actions are added to the card only together with this layout id, in list order.
         */
        public SetupWizard setupSupplementalActions(int layoutId, List<CardAction> actions) {
            this.mSupplementalActionLayoutId = layoutId;
            this.mActions = actions;
            return this;
        }

        public SetupWizard useDrawableUrl(final String url) {
            this.mUrlCardThumbnail = url;
            return this;
        }

        /**
         * Creates a card with the default inner layout and configures it.
         */
        public TopColoredMaterialLargeImageCard build() {
            final TopColoredMaterialLargeImageCard card = new TopColoredMaterialLargeImageCard(mContext);
            this.build(card);
            return card;
        }

        /**
         * Every field is copied before card.build(), because build() chooses the thumbnail from
         * the bitmap, URL and drawable id already set on the card.
         */
        public TopColoredMaterialLargeImageCard build(final TopColoredMaterialLargeImageCard card) {
            card.setColorResourceId(mColorResourceId);
            card.setColorRGB(mColorRGB);
            card.setTitleColorResourceId(mTitleColorResourceId);
            card.setTitleColorRGB(mTitleColorRGB);
            card.setSubTitleColorResourceId(mSubTitleColorResourceId);
            card.setSubTitleColorRGB(mSubTitleColorRGB);
            card.setRatingColorRGB(mRatingColorRGB);

            card.setTitleOverColor(mTitleOverColor);
            card.setTitleOverColorResId(mTitleOverColorResId);
            card.setSubTitleOverColor(mSubTitleOverColor);
            card.setSubTitleOverColorResId(mSubTitleOverColorResId);
            card.setRatingOverColor(mRatingOverColor);
            card.setRatingCountOverColor(mRatingCountOverColor);
            card.setBitmap(mBitmap);

            // When a URL is given, the drawable id is not copied, so the card's drawable id stays
            // at its current value.
            if (mUrlCardThumbnail != null)
                card.setUrlCardThumbnail(mUrlCardThumbnail);
            else
                card.setDrawableIdCardThumbnail(mDrawableCardThumbnail);
            card.setTextOverImage(mTextOverImage);

            card.setSecondHalfViewStubLayoutId(mSecondHalfViewStubLayoutId);
            card.setOnSetupInnerElements(mOnSetupInnerElements);
            if (mSupplementalActionLayoutId >= 0) {
                // Null actions with a layout id still set the supplemental layout, just with no
                // actions added.
                card.setLayout_supplemental_actions_id(mSupplementalActionLayoutId);
                if (mActions != null) {
                    for (CardAction action : mActions) {
                        card.addSupplementalAction(action);
                    }
                }
            }

            // Because card.build() returns early when a thumbnail exists, reusing a card keeps its
            // earlier thumbnail.
            card.build();

            return card;
        }

    }
}
