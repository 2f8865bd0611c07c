// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a CardView that
// builds a Card from the card's layout (header, thumbnail and content frames), inflates the inner
// layouts into them and calls each part's setupInnerViewElements.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.cardview.widget.CardView;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

/**
 * Rebuilds its whole view tree on each setCard: inflates the card's layout, puts the header's and
 * the card's inner layouts into their frames, hides the header or thumbnail frame the card lacks,
 * then binds each part through setupInnerViewElements; refreshCard reruns only that binding on the
 * views already built, so it does nothing before a card is set. Unlike cardslib's CardViewNative,
 * this stub wires only the card click, the content-area click and the header's overflow popup,
 * with no expand and collapse, swipe or long-click handling.
 */
public class CardViewNative extends CardView {
    private Card mCard;
    private View mInternalMainCardLayout;
    private ViewGroup mHeaderFrame, mThumbnailFrame, mContentFrame;
    private View mHeaderView, mThumbnailView, mInnerView;

    public CardViewNative(Context context) {
        super(context);
    }

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewNative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Card getCard() {
        return mCard;
    }

    /** Builds the views for the card anew and binds it. */
    public void setCard(Card card) {
        mCard = card;
        removeAllViews();
        mInternalMainCardLayout = null;
        mHeaderView = mThumbnailView = mInnerView = null;
        if (card == null) return;
        card.setCardView(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mInternalMainCardLayout = inflater.inflate(card.getCardLayout(), this, false);
        addView(mInternalMainCardLayout);

        mHeaderFrame = (ViewGroup) findViewById(R.id.card_header_inner_frame);
        mThumbnailFrame = (ViewGroup) findViewById(R.id.card_thumbnail_layout);
        mContentFrame = (ViewGroup) findViewById(R.id.card_main_content_layout);

        CardHeader header = card.getCardHeader();
        View headerLayout = findViewById(R.id.card_header_layout);
        if (header != null && mHeaderFrame != null) {
            header.setCardView(this);
            if (header.getInnerLayout() != 0)
                mHeaderView = inflater.inflate(header.getInnerLayout(), mHeaderFrame, false);
            if (mHeaderView != null) mHeaderFrame.addView(mHeaderView);
            setupOverflowButton(card, header);
        } else if (headerLayout != null) {
            headerLayout.setVisibility(GONE);
        }

        CardThumbnail thumbnail = card.getCardThumbnail();
        if (thumbnail != null && mThumbnailFrame != null) {
            thumbnail.setCardView(this);
            mThumbnailView = findViewById(R.id.card_thumbnail_image);
        } else if (mThumbnailFrame != null) {
            mThumbnailFrame.setVisibility(GONE);
        }

        if (mContentFrame != null && card.getInnerLayout() != 0) {
            mInnerView = inflater.inflate(card.getInnerLayout(), mContentFrame, false);
            mContentFrame.addView(mInnerView);
        }

        bindParts();
        card.setupCardLayoutElements(mInternalMainCardLayout);
        setupClickListeners(card);
    }

    /** Binds the bound card's data again into the views it already has. */
    public void refreshCard() {
        if (mCard != null) bindParts();
    }

    private void bindParts() {
        CardHeader header = mCard.getCardHeader();
        if (header != null && mHeaderFrame != null) header.setupInnerViewElements(mHeaderFrame, mHeaderView);
        CardThumbnail thumbnail = mCard.getCardThumbnail();
        if (thumbnail != null && mThumbnailView != null)
            thumbnail.setupInnerViewElements(mThumbnailFrame, mThumbnailView);
        if (mContentFrame != null) mCard.setupInnerViewElements(mContentFrame, mInnerView);
    }

    private void setupOverflowButton(final Card card, final CardHeader header) {
        final View button = findViewById(R.id.card_header_button_overflow);
        if (button == null) return;
        if (!header.isButtonOverflowVisible() || header.getPopupMenu() == 0) {
            button.setVisibility(GONE);
            return;
        }
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), button);
                popupMenu.inflate(header.getPopupMenu());
                if (header.getPopupMenuPrepareListener() != null
                        && !header.getPopupMenuPrepareListener().onPreparePopupMenu(card, popupMenu))
                    return;
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (header.getPopupMenuListener() != null)
                        header.getPopupMenuListener().onMenuItemClick(card, item);
                    return true;
                });
                popupMenu.show();
            }
        });
    }

    private void setupClickListeners(final Card card) {
        final Card.OnClickListener listener = card.getOnClickListener();
        if (listener != null) {
            setOnClickListener(v -> listener.onClick(card, v));
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
        final Card.OnClickListener areaListener = card.getContentAreaClickListener();
        View area = findViewById(R.id.card_content_area);
        if (area != null && areaListener != null) {
            area.setOnClickListener(v -> areaListener.onClick(card, v));
        }
    }

    /** The root of the layout built for the card. */
    public View getInternalMainCardLayout() {
        return mInternalMainCardLayout;
    }

    /** Draws the card as it is shown now into a bitmap, or null while it has no size. */
    public Bitmap createBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
