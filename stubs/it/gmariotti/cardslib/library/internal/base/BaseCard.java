// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: what a card, its
// header and its thumbnail share (context, id, inner layout, the card view they are shown in).
package it.gmariotti.cardslib.library.internal.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardViewNative;

public abstract class BaseCard {
    protected Context mContext;
    protected String mId;
    protected int mInnerLayout;
    protected CardViewNative mCardView;

    protected BaseCard(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Context getContext() {
        return mContext;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    /** The view this card is shown in, or null while it is not bound. */
    public CardViewNative getCardView() {
        return mCardView;
    }

    public void setCardView(CardViewNative cardView) {
        mCardView = cardView;
    }

    /** Called each time the card is bound: parent is the frame, view the inflated inner layout. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
