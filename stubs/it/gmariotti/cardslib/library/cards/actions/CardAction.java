// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: an action of a
// card's supplemental actions area, bound to the view with its id in that area's layout.
package it.gmariotti.cardslib.library.cards.actions;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;

public abstract class CardAction {
    protected Context mContext;
    private final int mActionId;
    private OnActionClickListener mOnActionClickListener;

    protected CardAction(Context context, int actionId) {
        mContext = context;
        mActionId = actionId;
    }

    public int getActionId() {
        return mActionId;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    public OnActionClickListener getOnActionClickListener() {
        return mOnActionClickListener;
    }

    public interface OnActionClickListener {
        void onClick(Card card, View view);
    }
}
