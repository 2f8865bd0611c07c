// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a card with an
// inner layout, an optional header and thumbnail, a type, and click listeners; CardViewNative shows it.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.base.BaseCard;
import it.gmariotti.cardslib.library.view.CardViewNative;

public class Card extends BaseCard {
    /** Partial click area: the card's main area (header, content, thumbnail), not its actions. */
    public static final int CLICK_LISTENER_CONTENT_AREA = 9;

    protected CardHeader mCardHeader;
    protected CardThumbnail mCardThumbnail;
    protected int mType;
    protected int mCardLayout = R.layout.card_native_layout;
    private OnClickListener mOnClickListener;
    private OnClickListener mContentAreaClickListener;

    public Card(Context context) {
        this(context, 0);
    }

    public Card(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    public void addCardHeader(CardHeader header) {
        mCardHeader = header;
    }

    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    public void addCardThumbnail(CardThumbnail thumbnail) {
        mCardThumbnail = thumbnail;
    }

    public CardThumbnail getCardThumbnail() {
        return mCardThumbnail;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /** The layout CardViewNative builds the card from (header, thumbnail and content frames). */
    public int getCardLayout() {
        return mCardLayout;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /** Only {@link #CLICK_LISTENER_CONTENT_AREA} is known; other areas are ignored. */
    public void addPartialOnClickListener(int area, OnClickListener listener) {
        // The library keeps listeners for several areas, such as header and thumbnail; this stub
        // keeps only the content area.
        if (area == CLICK_LISTENER_CONTENT_AREA) mContentAreaClickListener = listener;
    }

    public OnClickListener getContentAreaClickListener() {
        return mContentAreaClickListener;
    }

    /** Shows the card's changed data again in the view it is bound to, keeping that view's children. */
    public void notifyDataSetChanged() {
        CardViewNative cardView = getCardView();
        if (cardView != null && cardView.getCard() == this) cardView.refreshCard();
    }

    /** Called by CardViewNative after the frames are bound, for parts of a card's own layout. */
    public void setupCardLayoutElements(View cardLayout) {
    }

    public interface OnClickListener {
        void onClick(Card card, View view);
    }
}
