// Stand-in for cardslib (it.gmariotti.cardslib.library), which is not served here: a card's header,
// an inner layout with an optional overflow button that opens a popup menu.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class CardHeader extends BaseCard {
    private boolean mButtonOverflowVisible;
    private int mPopupMenu;
    private OnClickCardHeaderPopupMenuListener mPopupMenuListener;
    private OnPreparePopupMenuListener mPopupMenuPrepareListener;

    public CardHeader(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    public boolean isButtonOverflowVisible() {
        return mButtonOverflowVisible;
    }

    public void setButtonOverflowVisible(boolean visible) {
        mButtonOverflowVisible = visible;
    }

    /** The menu resource the overflow button opens; the prepare listener runs before each show. */
    public void setPopupMenu(int menuRes, OnClickCardHeaderPopupMenuListener listener,
                             OnPreparePopupMenuListener prepareListener) {
        mPopupMenu = menuRes;
        mPopupMenuListener = listener;
        mPopupMenuPrepareListener = prepareListener;
    }

    public int getPopupMenu() {
        return mPopupMenu;
    }

    public OnClickCardHeaderPopupMenuListener getPopupMenuListener() {
        return mPopupMenuListener;
    }

    public OnPreparePopupMenuListener getPopupMenuPrepareListener() {
        return mPopupMenuPrepareListener;
    }

    public interface OnClickCardHeaderPopupMenuListener {
        void onMenuItemClick(BaseCard card, MenuItem item);
    }

    public interface OnPreparePopupMenuListener {
        /** Returns false to not show the menu. */
        boolean onPreparePopupMenu(BaseCard card, PopupMenu popupMenu);
    }
}
